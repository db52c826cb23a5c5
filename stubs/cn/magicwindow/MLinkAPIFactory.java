// Working replacement for the MagicWindow deep-link SDK: the router hands a link's query parameters to the
// callback registered with registerDefault.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLinkAPIFactory {
    private static MLinkCallback defaultCallback;

    public static MLinkAPIFactory createAPI(Context context) {
        return new MLinkAPIFactory();
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void router(Context context, Uri uri) {
        if (defaultCallback == null || uri == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        defaultCallback.execute(params, uri, context);
    }
}
