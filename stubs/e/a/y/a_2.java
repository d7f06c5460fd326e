package e.a.y;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in: RxJava 2's Schedulers under the name the app calls. */
public final class a_2 {

    /** Schedulers.io() */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
