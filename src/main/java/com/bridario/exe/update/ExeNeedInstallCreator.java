/*
 * Builds the confirmation dialog that the update library shows once a new package has been
 * downloaded. The message includes the update's version name. The positive button runs the
 * library's onInstall action, and the negative button only closes the dialog.
 */
package com.bridario.exe.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bridario.exe.R;

import java.io.File;

import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Asks to install the downloaded version.
 */
public class ExeNeedInstallCreator extends InstallCreator {
    @Override
    public Dialog create(Update update, File file, Activity activity, final Runnable onInstall) {
        return new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.update_install_ask, update.getVersionName()))
                .setPositiveButton(R.string.update_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInstall.run();
                    }
                })
                .setNegativeButton(R.string.update_cancel, null)
                .create();
    }
}
