/*
 * Robolectric tests that start ExeActivity and read its Cordova internals by reflection: the
 * loaded URL, the status bar colour and the native-to-JavaScript queue. One test starts from the
 * packaged assets with a deep-link id and path, and checks the link reaches the page exactly once
 * across a pause and resume. Another stores a deployed version id with its own config.json and
 * expects that copy's page and colour. The last calls the GetSecure plugin through the plugin
 * manager and checks FLAG_SECURE is set and then cleared, with both callbacks succeeding.
 */
package com.bridario.exe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** ExeActivity, the Cordova shell, and the GetSecure plugin that config.xml registers. */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {

    /**
     * getDeclaredField looks only at the class given, so declaring must be the class that declares
     * the field, not a subclass.
     */
    static Object field(Object owner, Class<?> declaring, String name) throws Exception {
        Field f = declaring.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static CordovaWebView appView(CordovaActivity activity) throws Exception {
        return (CordovaWebView) field(activity, CordovaActivity.class, "appView");
    }

    private static String loadedUrl(ExeActivity activity) {
        // CordovaActivity gives its web view the id 100
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    /**
     * Until a bridge mode is set the queue drops messages, so tests fetch it before triggering
     * anything they want to read back.
     */
    private static NativeToJsMessageQueue queue(ExeActivity activity) throws Exception {
        NativeToJsMessageQueue queue = (NativeToJsMessageQueue) field(appView(activity),
                CordovaWebViewImpl.class, "nativeToJsMessageQueue");
        queue.setBridgeMode(0); // what the page's cordova.js does once loaded; mode 0 keeps messages queued
        return queue;
    }

    @Test
    public void loadsTheBundledAppAndHandsADeepLinkToItOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExeActivity.class)
                .putExtra("id", "42").putExtra("path", "/course");
        ActivityController<ExeActivity> controller = Robolectric.buildActivity(ExeActivity.class, intent).setup();
        ExeActivity activity = controller.get();
        assertEquals("file:///android_asset/www/index.html", loadedUrl(activity));
        // the bundled www/js/config.json gives the theme colour
        assertEquals(Color.parseColor("#1E88E5"), activity.getWindow().getStatusBarColor());

        NativeToJsMessageQueue queue = queue(activity);
        // Runs main-looper work scheduled up to three seconds ahead, which is where the link
        // hand-over is expected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String js = queue.popAndEncodeAsJs();
        // The extras arrive as one JSON object passed to window.exeUniversalLinks, with the slash
        // escaped as org.json writes it.
        assertTrue(js, js.contains("window.exeUniversalLinks({\"path\":\"\\/course\",\"id\":\"42\"})"));

        // leaving the app and coming back does not hand the same link over again
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // popAndEncodeAsJs gives null when nothing is queued.
        assertNull(queue.popAndEncodeAsJs());
    }

    @Test
    public void loadsTheDeployedVersionWithItsTheme() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getDir names the folder app_ plus the uuid, so this uuid makes ExeActivity load
        // app_v7/index.html and gives Config.readTheme the js/config.json written below.
        app.getSharedPreferences("com.bridario.exe.preferences", Context.MODE_PRIVATE).edit()
                .putString("uuid", "v7").commit();
        File js = new File(app.getDir("v7", Context.MODE_PRIVATE), "js");
        js.mkdirs();
        Files.write(new File(js, "config.json").toPath(), "{\"themeColor\":\"#00AA00\"}".getBytes());

        ExeActivity activity = Robolectric.buildActivity(ExeActivity.class).setup().get();
        assertTrue(loadedUrl(activity), loadedUrl(activity).endsWith("/app_v7/index.html"));
        assertEquals(Color.parseColor("#00AA00"), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void getSecureSetsAndClearsFlagSecure() throws Exception {
        ExeActivity activity = Robolectric.buildActivity(ExeActivity.class).setup().get();
        NativeToJsMessageQueue queue = queue(activity);
        // Calls exec with service, action, callback id and raw JSON arguments, the same form the
        // JavaScript bridge sends.
        appView(activity).getPluginManager().exec("GetSecure", "addflags", "cb1", "[]");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        appView(activity).getPluginManager().exec("GetSecure", "clearflags", "cb2", "[]");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // both calls succeed in JavaScript
        String js = queue.popAndEncodeAsJs();
        // true with status 1, Cordova's OK, is expected for each callback id.
        assertTrue(js, js.contains("cordova.callbackFromNative('cb1',true,1,") && js.contains("cordova.callbackFromNative('cb2',true,1,"));
    }
}
