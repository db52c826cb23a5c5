// Stand-in for the Vhall SDK's request callback.
package com.vhall.business.data;

public interface RequestCallback {
    void onSuccess();

    void onError(int errorCode, String reason);
}
