// Working replacement for the update library: how a check ends.
package org.lzh.framework.updatepluginlib.callback;

public interface CheckCB {
    void noUpdate();

    void onCheckError(int code, String errorMsg);

    void onUserCancel();
}
