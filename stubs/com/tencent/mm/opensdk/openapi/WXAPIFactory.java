package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the WeChat SDK's factory (sign-in and share service, not rebuilt here): its API
 * takes each request as the WeChat app would, keeps it in {@link Api#sent} and logs it. A sign-in
 * request is answered as WeChat does: the app's {@code <package>.wxapi.WXEntryActivity} is opened
 * with a fresh code, the request's state and error code 0, which {@link Api#handleIntent} reads.
 */
public final class WXAPIFactory {

    static final String ERR_CODE = "wxapi.resp.errCode";
    static final String CODE = "wxapi.resp.code";
    static final String STATE = "wxapi.resp.state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    public static final class Api implements IWXAPI {

        final Context context;
        public final String appId;
        public final List<BaseReq> sent = new ArrayList<>();

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        /**
         * Always true and never reaches WeChat; the SDK hands the request to the WeChat app and
         * can return false.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "sendReq " + req.getClass().getName() + " to " + appId);
            sent.add(req);
            if (req instanceof SendAuth.Req) {
                context.startActivity(new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, 0)
                        .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                        .putExtra(STATE, ((SendAuth.Req) req).state));
            }
            return true;
        }

        /**
         * Always answers with a SendAuth.Resp; the SDK gives each response its own type, such as
         * SendMessageToWX.Resp.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, 0);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
