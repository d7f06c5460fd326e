package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat SDK's shared web page (share service, not rebuilt here). */
public class WXWebpageObject {

    public final String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
