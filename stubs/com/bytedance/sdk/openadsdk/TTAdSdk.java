package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pangle ad SDK (ad service, not rebuilt here): a splash load fills by default;
 * a test may set {@link #outcome} to {@link #ERROR} or {@link #TIMEOUT} for the SDK's other ends.
 */
public final class TTAdSdk {

    public static final int FILL = 0;
    public static final int ERROR = 1;
    public static final int TIMEOUT = 2;

    public static int outcome = FILL;

    static final Manager MANAGER = new Manager();

    public static Manager getAdManager() {
        return MANAGER;
    }

    public static final class Manager {

        /**
         * Unlike Pangle, no request goes out here: each load answers from the static outcome
         * alone, and the slot counts only for the error text.
         */
        public TTAdNative createAdNative(Context context) {
            Handler main = new Handler(Looper.getMainLooper());
            return (slot, listener, timeoutMillis) -> {
                switch (outcome) {
                    case ERROR:
                        main.post(() -> listener.onError(20001, "no ad for " + slot.codeId));
                        break;
                    case TIMEOUT:
                        main.postDelayed(listener::onTimeout, timeoutMillis);
                        break;
                    default:
                        main.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
                }
            };
        }
    }
}
