package e.a.s;

/** Stand-in: RxJava 2's Disposable under the name the app calls. */
public interface b_2 extends io.reactivex.disposables.Disposable {
}
