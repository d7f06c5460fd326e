package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's API (sign-in and share service, not rebuilt here). */
public interface IWXAPI {

    /**
     * The WeChat SDK's IWXAPI also has registerApp and isWXAppInstalled, among others, which this
     * stub leaves out.
     */
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
