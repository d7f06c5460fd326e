package e.a.r.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Stand-in: RxAndroid's AndroidSchedulers under the name the app calls. */
public final class a_2 {

    /** AndroidSchedulers.mainThread() */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
