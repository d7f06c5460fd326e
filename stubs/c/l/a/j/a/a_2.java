package c.l.a.j.a;

import java.util.List;

/** Stand-in: the Kuaishou ad SDK's KsLoadManager listeners under the name the app calls (ad service, not rebuilt here). */
public interface a_2 {

    /** RewardVideoAdListener */
    interface a_3 {

        /** onRewardVideoAdLoad */
        void a(List<e_2> ads);

        void onError(int code, String message);
    }
}
