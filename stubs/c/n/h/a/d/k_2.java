package c.n.h.a.d;

/** Stand-in: the trial SDK's play-time callback under the name the app calls (an SDK the app carries, not rebuilt here): MyAppService fires it when the time is played. */
public final class k_2 {

    public interface a_2 {

        void a(int seconds);
    }

    static final k_2 INSTANCE = new k_2();
    public a_2 callback;

    public static k_2 a() {
        return INSTANCE;
    }

    public void a(a_2 callback) {
        this.callback = callback;
    }

    /** The watched app was played for the given seconds. */
    public void b(int seconds) {
        a_2 played = callback;
        callback = null;
        if (played != null) {
            played.a(seconds);
        }
    }
}
