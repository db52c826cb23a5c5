// Stand-in for the WeChat SDK (a sign-in and share service, not rebuilt): the API it gives keeps the registered app
// id and the requests sent, and hands a response carried in an intent's "errCode" extra to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /**
     * Ignores its arguments, unlike the WeChat SDK, which binds the API to appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandIn();
    }

    public static class StandIn implements IWXAPI {
        public String registeredAppId;
        public final List<BaseReq> sent = new ArrayList<>();

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("errCode")) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra("errCode", 0);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only records it; the SDK sends it to WeChat.
            sent.add(req);
            return true;
        }
    }
}
