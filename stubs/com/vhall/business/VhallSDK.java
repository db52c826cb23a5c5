// Stand-in for the Vhall SDK (a live-streaming service): keeps what it is given and answers from it, no network.
package com.vhall.business;

import android.content.Context;
import android.text.TextUtils;

import com.vhall.business.data.RequestCallback;

public class VhallSDK {
    public static String appKey;
    public static String appSecretKey;

    public static void init(Context context, String key, String secretKey) {
        appKey = key;
        appSecretKey = secretKey;
    }

    /**
     * Ignores the token and calls back before returning; the Vhall SDK checks both with its
     * service and answers later.
     */
    public static void initBroadcast(String id, String token, Broadcast broadcast, RequestCallback callback) {
        if (TextUtils.isEmpty(id)) {
            callback.onError(-1, "empty broadcast id");
            return;
        }
        broadcast.available = true;
        callback.onSuccess();
    }

    public static void finishBroadcast(String id, String token, Broadcast broadcast, RequestCallback callback) {
        broadcast.finished = true;
        callback.onSuccess();
    }

    public static void initWatch(String id, String userId, String nickName, String key, Watch watch, int type,
                                 RequestCallback callback) {
        if (TextUtils.isEmpty(id)) {
            callback.onError(-1, "empty watch id");
            return;
        }
        watch.userId = userId;
        watch.type = type;
        watch.available = true;
        callback.onSuccess();
    }
}
