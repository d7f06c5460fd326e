package c.l.a.j.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: the Kuaishou ad SDK's reward video under the name the app calls (ad service, not
 * rebuilt here): showing plays it through, verifies the reward and closes, in the SDK's order.
 */
public class e_2 {

    /** RewardAdInteractionListener */
    public interface a_2 {

        /** onPageDismiss */
        void a();

        /** onVideoPlayError */
        void a(int code, int extra);

        /** onVideoPlayEnd */
        void b();

        /** onRewardVerify */
        void c();

        /** onVideoPlayStart */
        void d();

        void onAdClicked();
    }

    a_2 listener;
    final Handler main = new Handler(Looper.getMainLooper());

    /** isAdEnable */
    public boolean a() {
        // Always true in this stub, whereas the SDK's reward video can report false once the ad
        // can no longer be shown.
        return true;
    }

    /** setRewardAdInteractionListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** showRewardVideoAd */
    public void a(Activity activity, Object videoPlayConfig) {
        main.post(() -> {
            listener.d();
            listener.b();
            listener.c();
            listener.a();
        });
    }
}
