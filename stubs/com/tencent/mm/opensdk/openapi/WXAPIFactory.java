package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory (sign-in and share service, not rebuilt here): its API
 * takes each request as the WeChat app would, keeps it in {@link Api#sent} and logs it.
 */
public final class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(appId);
    }

    public static final class Api implements IWXAPI {

        public final String appId;
        public final List<BaseReq> sent = new ArrayList<>();

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "sendReq " + req.getClass().getName() + " to " + appId);
            sent.add(req);
            return true;
        }
    }
}
