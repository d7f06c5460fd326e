package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's loader (ad service, not rebuilt here); see TTAdSdk. */
public interface TTAdNative {

    interface SplashAdListener {

        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis);
}
