/*
 * Keeps the deployed web-app version id under the key uuid in one private SharedPreferences file.
 * Until something is saved, getUUID answers ExeActivity.NO_DEPLOY_AVAILABLE.
 */
package com.bridario.exe.increment;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridario.exe.ExeActivity;

/**
 * The deployed web-app version, kept in the same store that the share popup reads.
 */
public class ExePreference {
    private final SharedPreferences preferences;

    public ExePreference(Context context) {
        preferences = context.getSharedPreferences("com.bridario.exe.preferences", Context.MODE_PRIVATE);
    }

    public String getUUID() {
        return preferences.getString("uuid", ExeActivity.NO_DEPLOY_AVAILABLE);
    }

    public void setUUID(String uuid) {
        // apply writes to disk asynchronously, but readers in the same process see the new value
        // at once.
        preferences.edit().putString("uuid", uuid).apply();
    }
}
