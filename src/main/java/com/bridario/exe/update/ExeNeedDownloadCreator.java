/*
 * Gives the update library a download callback bound to a horizontal progress dialog for the given
 * activity. The dialog cannot be cancelled. It appears when the download starts, shows progress as
 * a percentage out of 100, and is dismissed when the download completes or fails.
 */
package com.bridario.exe.update;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bridario.exe.R;

import java.io.File;

import org.lzh.framework.updatepluginlib.callback.DownloadCB;
import org.lzh.framework.updatepluginlib.creator.DownloadCreator;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Shows the download's progress in percent.
 */
public class ExeNeedDownloadCreator extends DownloadCreator {
    @Override
    public DownloadCB create(Update update, Activity activity) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(R.string.update_downloading);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        return new DownloadCB() {
            @Override
            public void onUpdateStart() {
                dialog.show();
            }

            @Override
            public void onUpdateProgress(long current, long total) {
                // An unknown or zero total would make the division below fail, so the bar stays
                // where it is.
                if (total > 0) {
                    // current * 100 is computed as a long before the division, so large sizes do
                    // not overflow: 3,000,000 of 12,000,000 bytes gives 25.
                    dialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onUpdateComplete(File file) {
                dialog.dismiss();
            }

            @Override
            public void onUpdateError(int code, String errorMsg) {
                dialog.dismiss();
            }
        };
    }
}
