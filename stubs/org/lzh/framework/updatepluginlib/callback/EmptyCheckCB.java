// Working replacement for the update library: a CheckCB that ignores every event.
package org.lzh.framework.updatepluginlib.callback;

public class EmptyCheckCB implements CheckCB {
    @Override
    public void noUpdate() {
    }

    @Override
    public void onCheckError(int code, String errorMsg) {
    }

    @Override
    public void onUserCancel() {
    }
}
