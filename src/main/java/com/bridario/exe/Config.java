/*
 * Takes the web app's theme colour from its config.json and applies it to the status bar. A
 * non-null uuid selects the copy under the private directory that getDir makes for that uuid, and
 * null selects the packaged copy under www in the assets. A read, parse or colour-format error is
 * logged and leaves the status bar unchanged.
 */
package com.bridario.exe;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web app's js/config.json.
 */
public class Config {

    /**
     * Sets the status bar colour from config.json's themeColor: the deployed copy when a uuid is given, else the
     * bundled one.
     */
    public static void readTheme(Activity activity, String uuid) {
        // Both sources become one InputStream, and try-with-resources closes it whichever branch
        // opened it.
        try (InputStream in = uuid != null
                ? new FileInputStream(new File(activity.getDir(uuid, Activity.MODE_PRIVATE), "js/config.json"))
                : activity.getAssets().open("www/js/config.json")) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A config without themeColor is not an error, and the bar keeps its current colour.
            if (config.has("themeColor")) {
                activity.getWindow().setStatusBarColor(Color.parseColor(config.getString("themeColor")));
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Log.e("Config", "readTheme", e);
        }
    }
}
