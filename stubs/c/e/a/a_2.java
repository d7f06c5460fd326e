package c.e.a;

import com.game.sdk.SdkMain;

/** Stand-in: the mini-game host under the name the app calls; hands on to com.game.sdk.SdkMain. */
public final class a_2 {

    /** addGamePlayListener */
    public static void a(g_2 listener) {
        SdkMain.addGamePlayListener(listener::a);
    }

    /** setFloatView */
    public static void a(c.e.a.j0.a_2 floatView) {
        SdkMain.setFloatView(floatView);
    }

    /** release */
    public static void h() {
        SdkMain.release();
    }
}
