package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's sign-in request (sign-in service, not rebuilt here). */
public final class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }
}
