// Working replacement for the location plugin's shared setting: whether the app is in the background.
package com.mobishift.cordova.plugins.amaplocation;

public class LocationPreferences {
    public static boolean inBackground;
}
