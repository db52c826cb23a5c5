/*
 * Cordova plugin that maps the JavaScript actions "addflags" and "clearflags" to changes on the
 * activity window, made on the UI thread because window flags must be changed there. Any other
 * action goes to CordovaPlugin's default handling.
 */
package com.jalnovel;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adds or clears FLAG_SECURE on the activity window from JavaScript.
 */
public class GetSecure extends CordovaPlugin {
    private String TAG = "GetSecure";
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("addflags")) {
            Log.i(TAG, "execute: addflags");
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cordova.getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
            // Success is reported right after the change is posted, before the UI thread has
            // actually applied the flag.
            callbackContext.success();
            return true;
        }
        if (action.equals("clearflags")) {
            Log.i(TAG, "execute: clearflags");
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cordova.getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
            callbackContext.success();
            return true;
        }
        // CordovaPlugin's default returns false, which Cordova reports to JavaScript as an invalid
        // action; args are never read.
        return super.execute(action, args, callbackContext);
    }
}
