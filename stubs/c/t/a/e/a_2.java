package c.t.a.e;

/** Stand-in: an RxLifecycle lifecycle provider under the name the app calls. */
public interface a_2 {

    /** bindUntilEvent */
    <T> c.t.a.b_2<T> a(c.t.a.d.a_2 event);
}
