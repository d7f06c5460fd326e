package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat SDK's request base (sign-in and share service, not rebuilt here). */
public abstract class BaseReq {

    public String transaction;
}
