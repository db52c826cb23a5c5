// Working replacement for the update library: the download's progress and end.
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

public interface DownloadCB {
    void onUpdateStart();

    void onUpdateProgress(long current, long total);

    void onUpdateComplete(File file);

    void onUpdateError(int code, String errorMsg);
}
