/*
 * Robolectric tests of BaseApplication's start-up, which runs when the test application is
 * created. The first test checks that start-up installs CrashHandler, sets the Vhall SDK keys and
 * shows the read-permissions toast. It then puts in a recording handler, runs init again so
 * CrashHandler chains to it, and fires a crash that must be both logged to a file and passed on.
 * The second test saves an English language setting and grants both storage permissions before
 * calling onCreate again, expecting English strings and no toast.
 */
package com.alderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bridario.exe.R;
import com.crash.CrashHandler;
import com.vhall.business.VhallSDK;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartKeepsCrashesAndStartsVhall() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("YOUR_VHALL_APP_KEY", VhallSDK.appKey);
        assertEquals("YOUR_VHALL_APP_SECRET_KEY", VhallSDK.appSecretKey);
        // No storage permission has been granted here, so start-up is expected to show the
        // read_permissions text.
        assertEquals(app.getString(R.string.read_permissions), ShadowToast.getTextOfLatestToast());

        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.set(ex));
        CrashHandler.getInstance().init(app);
        Throwable crash = new IllegalStateException("boom");
        // The handler is called directly with a thread that never started, so the crash is
        // simulated on the test thread and nothing really dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker-7"), crash);

        assertSame(crash, handedOn.get());
        // Exactly one crash- file is expected: start-up wrote none, and this is the only crash
        // fired.
        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(log, log.contains("worker-7") && log.contains("IllegalStateException: boom"));
    }

    @Test
    public void savedLanguageAppliesAndGrantedStorageHasNoToast() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("language_setting", Context.MODE_PRIVATE).edit().putString("language", "en-us").commit();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        // Clears the toast from the earlier start-up, so a null latest toast below means this
        // onCreate showed none.
        ShadowToast.reset();
        app.onCreate();
        // login_first resolving to English shows that the saved en-us setting reached the app's
        // resources.
        assertEquals("Please log in first", app.getString(R.string.login_first));
        assertNull(ShadowToast.getLatestToast());
    }
}
