package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat SDK's answer base (sign-in and share service, not rebuilt here). */
public abstract class BaseResp {

    public int errCode;
}
