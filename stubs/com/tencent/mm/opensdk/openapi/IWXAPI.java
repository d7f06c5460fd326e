package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's API (sign-in and share service, not rebuilt here). */
public interface IWXAPI {

    boolean sendReq(BaseReq req);
}
