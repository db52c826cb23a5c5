/*
 * Builds the dialog that announces an available update, with the version name in the title and the
 * update content as the message. The user's choice goes back to the library through the onUpdate
 * or onCancel runnable.
 */
package com.bridario.exe.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bridario.exe.R;

import org.lzh.framework.updatepluginlib.creator.DialogCreator;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Offers the new version with its update log.
 */
public class ExeNeedUpdateCreator extends DialogCreator {
    @Override
    public Dialog create(Update update, Activity activity, final Runnable onUpdate, final Runnable onCancel) {
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_new_version, update.getVersionName()))
                .setMessage(update.getUpdateContent())
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUpdate.run();
                    }
                })
                .setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel.run();
                    }
                })
                .create();
    }
}
