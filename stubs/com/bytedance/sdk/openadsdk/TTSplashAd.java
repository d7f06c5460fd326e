package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Pangle ad SDK's splash ad (ad service, not rebuilt here): a plain placeholder
 * view; it tells of its showing once attached, a tap on it skips, and it times over after
 * {@link #SECONDS} seconds.
 */
public class TTSplashAd {

    public static final int SECONDS = 3;

    final TextView view;
    AdInteractionListener listener;
    TTAppDownloadListener downloadListener;
    final Handler main = new Handler(Looper.getMainLooper());
    boolean ended;

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setText("广告  跳过");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xD9, 0x4F, 0x1E));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> end(true));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, getInteractionType());
                }
                main.postDelayed(() -> end(false), SECONDS * 1000L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** 2: a web page ad; 4 would be a download ad. */
    public int getInteractionType() {
        // This stub always gives 2, whereas Pangle gives the interaction type of the ad that was
        // loaded.
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // The listener is kept, but nothing in this stub calls it, whereas Pangle reports a
        // download ad's progress to it.
        downloadListener = listener;
    }
}
