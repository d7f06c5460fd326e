package c.t.a;

/** Stand-in: RxLifecycle's LifecycleTransformer under the name the app calls. */
public interface b_2<T> extends e.a.l_2<T, T> {
}
