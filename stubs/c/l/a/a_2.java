package c.l.a;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import c.l.a.j.a.e_2;

/**
 * Stand-in: the Kuaishou ad SDK's load manager under the name the app calls (ad service, not
 * rebuilt here): a load fills one reward video; a test may set {@link #noFill} for the SDK's error.
 */
public final class a_2 {

    public static boolean noFill;

    static final a_2 INSTANCE = new a_2();
    final Handler main = new Handler(Looper.getMainLooper());

    /** KsAdSDK.getLoadManager() */
    public static a_2 a() {
        return INSTANCE;
    }

    /** loadRewardVideoAd */
    public void a(c.l.a.p.a.a_2 scene, c.l.a.j.a.a_2.a_3 listener) {
        main.post(() -> {
            if (noFill) {
                listener.onError(40003, "no ad");
            } else {
                listener.a(Collections.singletonList(new e_2()));
            }
        });
    }
}
