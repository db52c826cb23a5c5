/*
 * Drives MainActivity's update check against an in-process HTTP server. Each test sets the reply,
 * launches the activity, acts on the alert dialog and checks where control goes next. The server
 * thread records the check's request body and serves a 20000-byte file on the download path. Await
 * polls because the check, the dialog and the download all finish off the test thread.
 */
package com.bridario.exe.update;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridario.exe.Await;
import com.bridario.exe.ExeActivity;
import com.bridario.exe.MainActivity;
import com.bridario.exe.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The native update check that MainActivity runs on resume, against a local update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    /**
     * Bound to a fixed port before each test and stopped after it, so the next test can bind the
     * same port again.
     */
    private HttpServer server;
    /**
     * Set by each test before launch and read on the server thread.
     */
    private volatile String answer;
    private volatile String request;

    @Before
    public void serve() throws Exception {
        // the launcher then asks for no permission, so the intents it starts are the update's own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // Port 8006 is the one named in the download URL that update builds.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8006), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int status = 404;
            // Only these two paths answer 200. Any other, such as missing.apk, gets an empty 404,
            // which is how failedDownloadToastsAndFinishes makes the download fail.
            if (path.equals("/Version/NativeUpgrade")) {
                request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer.getBytes(StandardCharsets.UTF_8);
                status = 200;
            } else if (path.equals("/app.apk")) {
                body = new byte[20000];
                status = 200;
            }
            // An empty body is announced with length -1, meaning no body; passing 0 here would
            // instead select chunked encoding.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds a successful update offer. force decides what cancel leads to, and file is the path
     * the download asks for, so any name but app.apk meets the 404.
     */
    private static String update(boolean force, String file) {
        return "{\"success\":true,\"data\":{\"update\":true,\"downloadUrl\":\"http://www.update-server.example:8006/"
                + file + "\",\"versionCode\":2141621800,\"newVersion\":\"2.18.0\",\"updateLog\":\"Faster start\","
                + "\"size\":20000,\"force\":" + force + "}}";
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog awaitDialog() throws Exception {
        // ShadowAlertDialog keeps the latest dialog for the whole test, so this wait and the null
        // checks in noUpdateOpensTheWebApp see every launch made in it.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertOpensWebApp(MainActivity activity) throws Exception {
        Await.until(activity::isFinishing);
        assertEquals(ExeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        answer = update(false, "app.apk");
        MainActivity activity = launch();
        AlertDialog dialog = awaitDialog();
        // The request is the failure message, so a mismatch shows what was sent; 2.17.0 is the
        // installed version the app is expected to report.
        assertTrue(request, request.contains("platform=0") && request.contains("appId=com.bridario.exe")
                && request.contains("version=2.17.0") && request.contains("cpu="));
        assertEquals("New version 2.18.0", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster start", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The installer intent comes after the download finishes, so poll for it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // All 20000 bytes the server wrote must be in the file the intent points at.
        assertEquals(20000, new java.io.File(install.getData().getPath()).length());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noUpdateOpensTheWebApp() throws Exception {
        // Four ways of saying no update: update false, success false, a body that is not JSON, and
        // an offer whose versionCode is lowered by 100.
        for (String body : new String[] {"{\"success\":true,\"data\":{\"update\":false}}",
                "{\"success\":false}", "<html>busy</html>",
                update(false, "app.apk").replace("2141621800", "2141621700")}) { // not above the installed version
            answer = body;
            assertOpensWebApp(launch());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void cancelOpensTheWebApp() throws Exception {
        answer = update(false, "app.apk");
        MainActivity activity = launch();
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertOpensWebApp(activity);
    }

    @Test
    public void cancelOfAForcedUpdateFinishes() throws Exception {
        // With force true, cancel must not fall back to the web app: the launcher finishes without
        // starting anything.
        answer = update(true, "app.apk");
        MainActivity activity = launch();
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadToastsAndFinishes() throws Exception {
        // missing.apk gets the server's 404, so accepting leads to a failed download.
        answer = update(false, "missing.apk");
        MainActivity activity = launch();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.download_failure_check_net_zone), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
