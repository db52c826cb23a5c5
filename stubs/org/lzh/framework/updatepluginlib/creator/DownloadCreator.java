// Working replacement for the update library: makes what shows the download's progress.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.callback.DownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DownloadCreator {
    public abstract DownloadCB create(Update update, Activity activity);
}
