/*
 * Starts ExeActivity from the given activity and then finishes that activity, so Back does not
 * lead back to it.
 */
package com.bridario.exe.increment;

import android.app.Activity;
import android.content.Intent;

import com.bridario.exe.ExeActivity;

/**
 * Leaves the launcher for the web app.
 */
public class Increment {
    private final Activity activity;

    public Increment(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        activity.startActivity(new Intent(activity, ExeActivity.class));
        activity.finish();
    }
}
