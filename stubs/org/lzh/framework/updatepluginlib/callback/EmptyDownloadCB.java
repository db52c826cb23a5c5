// Working replacement for the update library: a DownloadCB that ignores every event.
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

public class EmptyDownloadCB implements DownloadCB {
    @Override
    public void onUpdateStart() {
    }

    @Override
    public void onUpdateProgress(long current, long total) {
    }

    @Override
    public void onUpdateComplete(File file) {
    }

    @Override
    public void onUpdateError(int code, String errorMsg) {
    }
}
