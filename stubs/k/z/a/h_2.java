package k.z.a;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/** Stand-in: Retrofit's RxJava2CallAdapterFactory under the name the app calls: a call as an Observable. */
public final class h_2 {

    /** create */
    public static h_2 a() {
        return new h_2();
    }

    public <T> e.a.j_2<T> adapt(Callable<T> call) {
        return new e.a.j_2<>(Observable.fromCallable(call));
    }
}
