package e.a;

/** Stand-in: RxJava 2's Observer under the name the app calls. */
public interface m<T> {

    /** onSubscribe */
    void a(e.a.s.b_2 d);

    /** onNext */
    void a(T t);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void b();
}
