package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat SDK's shared message (share service, not rebuilt here). */
public class WXMediaMessage {

    public final WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * The WeChat SDK's constructor takes any IMediaObject, not only a web page.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
