package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GDT ad SDK's reward video (ad service, not rebuilt here): loading fires the
 * callbacks of a fill, showing plays it through to a reward with a fresh transaction id and closes.
 * A test may set {@link #noFill} to get the SDK's no-ad error instead.
 */
public class RewardVideoAD {

    public static boolean noFill;

    public final Context context;
    public final String posId;
    public final RewardVideoADListener listener;
    public ServerSideVerificationOptions options;
    final Handler main = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        main.post(() -> {
            if (noFill) {
                listener.onError(new AdError(5004, "没有广告"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * Fires every callback at once with no video shown, where the GDT SDK fires them as the user
     * watches and closes the ad.
     */
    public void showAD() {
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString().replace("-", ""));
            listener.onReward(reward);
            listener.onADClose();
        });
    }
}
