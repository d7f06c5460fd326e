package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's splash ad (ad service, not rebuilt here): shows a plain placeholder
 * in the container it is given, ticks each second for {@link #SECONDS} seconds and dismisses; a tap
 * on it is the ad's click. A test may set {@link #noFill} to get the SDK's no-ad error instead.
 */
public class SplashAD {

    public static final int SECONDS = 3;

    public static boolean noFill;

    public final Context context;
    public final String posId;
    public final SplashADListener listener;
    final Handler main = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Shows a local text view instead of fetching an ad over the network as the GDT SDK does, so
     * nothing fails here unless noFill is set.
     */
    public void fetchAndShowIn(ViewGroup container) {
        main.post(() -> {
            if (noFill) {
                listener.onNoAD(new AdError(5004, "没有广告"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            TextView ad = new TextView(context);
            ad.setText("广告");
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            tick(SECONDS);
        });
    }

    void tick(int left) {
        if (left == 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left * 1000L);
        main.postDelayed(() -> tick(left - 1), 1000);
    }
}
