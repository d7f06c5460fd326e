package com.component.dly.xzzq_ywsdk;

/** Stand-in for the Yw task wall SDK (ad service, not rebuilt here): keeps the media user id. */
public final class YwSDK {

    public static final Companion Companion = new Companion();

    public static String mediaUserId;

    public static final class Companion {

        public void refreshMediaUserId(String userId) {
            mediaUserId = userId;
        }
    }
}
