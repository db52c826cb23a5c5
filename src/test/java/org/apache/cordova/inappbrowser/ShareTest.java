/*
 * Opens the InAppBrowser plugin through the Cordova plugin manager of an ExeActivity, then taps
 * its share button and the WeChat entry in the popup. It reads back the request sent through the
 * WeChat API that the share popup created. The media object is a web page when the share data has
 * only a name, and a file when it carries a fileUrl. Every close is checked through both the popup
 * and the background view that share shows.
 */
package org.apache.cordova.inappbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.bridario.exe.Await;
import com.bridario.exe.ExeActivity;
import com.bridario.exe.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser plugin as Cordova calls it, and its WeChat share popup. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ExeActivity activity;
    private InAppBrowser browser;

    private void open(String shareData) throws Exception {
        activity = Robolectric.buildActivity(ExeActivity.class).setup().get();
        // appView cannot be reached from this package, so reflection fetches the web view whose
        // plugin manager routes exec calls.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(activity);
        // exec takes the arguments as a JSON array string, the URL and then the share data object,
        // with cb as the callback id.
        webView.getPluginManager().exec("InAppBrowser", "open", "cb",
                "[\"https://docs.example/course\"," + shareData + "]");
        browser = (InAppBrowser) webView.getPluginManager().getPlugin("InAppBrowser");
        assertTrue(browser.dialog.isShowing());
    }

    private PopupWindow tapShare() {
        browser.dialog.findViewById(R.id.inappbrowser_share).performClick();
        assertEquals(View.VISIBLE, browser.dialog.findViewById(R.id.inappbrowser_share_background).getVisibility());
        // The popup is the latest one the application shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void assertClosed(PopupWindow popup) {
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, browser.dialog.findViewById(R.id.inappbrowser_share_background).getVisibility());
    }

    private SendMessageToWX.Req sent() {
        WXAPIFactory.StandIn api = (WXAPIFactory.StandIn) browser.sharePop.getIwxapi();
        assertEquals("YOUR_WEICHAT_APP_ID", api.registeredAppId);
        // Reads only the first request, so each test sends to WeChat once before calling this.
        return (SendMessageToWX.Req) api.sent.get(0);
    }

    @Test
    public void sharesThePageLinkAndCountsTheShare() throws Exception {
        // Filled on the server thread with the Authorization header and the body of the share
        // report; index 1 also signals that the request arrived.
        String[] received = new String[2];
        // Port 0 lets the system choose a free port, which is then written into config.json.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/attachment/share", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Authorization");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // the deployed config.json comes before the bundled one
            Context app = RuntimeEnvironment.getApplication();
            // The uuid preference, v9 here, names the app directory whose js/config.json points
            // knowledgeUrl at this server.
            app.getSharedPreferences("com.bridario.exe.preferences", Context.MODE_PRIVATE).edit()
                    .putString("uuid", "v9").commit();
            File js = new File(app.getDir("v9", Context.MODE_PRIVATE), "js");
            js.mkdirs();
            Files.write(new File(js, "config.json").toPath(), ("{\"knowledgeUrl\":\"http://localhost:"
                    + server.getAddress().getPort() + "\"}").getBytes());

            // A fileName and a token but no fileUrl, so the link of the page is shared.
            open("{\"fileName\":\"Course notes\",\"token\":\"T1\"}");
            PopupWindow popup = tapShare();
            popup.getContentView().findViewById(R.id.inappbrowser_share_wechat).performClick();

            SendMessageToWX.Req req = sent();
            assertEquals("https://docs.example/course", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("Course notes", req.message.title);
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            assertClosed(popup);
            // The report arrives after the WeChat send, so wait for its body before checking that
            // the token went into the Authorization header.
            Await.until(() -> received[1] != null);
            assertEquals("T1", received[0]);
            assertTrue(received[1], received[1].contains("\"fileName\":\"Course notes\""));
        } finally {
            // The server is created inside the test, so finally stops it even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void sharesTheFileAndClosesOnCancelOutsideAndAWeChatResponse() throws Exception {
        // The share reads the file's bytes from the files directory under fileName.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.pdf").toPath(),
                new byte[] {1, 2, 3});
        open("{\"fileName\":\"a.pdf\",\"fileUrl\":\"https://files.example/a.pdf\",\"token\":\"T1\"}");

        PopupWindow popup = tapShare();
        // The cancel text and a tap on share_view both close without sending. Each close dismisses
        // the popup, so tapShare is needed again.
        popup.getContentView().findViewById(R.id.inappbrowser_cancel_tv).performClick();
        assertClosed(popup);
        popup = tapShare();
        popup.getContentView().findViewById(R.id.share_view).performClick();
        assertClosed(popup);

        popup = tapShare();
        popup.getContentView().findViewById(R.id.inappbrowser_share_wechat).performClick();
        WXFileObject file = (WXFileObject) sent().message.mediaObject;
        assertArrayEquals(new byte[] {1, 2, 3}, file.fileData);
        assertEquals("https://files.example/a.pdf", file.filePath);
        assertClosed(popup);

        // Reshows the popup to check that a WeChat response closes it: the API builds the response
        // from the errCode extra and hands it to sharePop.
        browser.sharePop.showPopInBottom(browser.dialog.findViewById(R.id.inappbrowser_share));
        assertTrue(popup.isShowing());
        browser.sharePop.getIwxapi().handleIntent(
                new Intent().putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL), browser.sharePop);
        assertClosed(popup);
    }
}
