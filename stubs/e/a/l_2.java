package e.a;

/** Stand-in: RxJava 2's ObservableTransformer under the name the app calls. */
public interface l_2<U, D> {

    /** apply */
    k_2<D> a(j_2<U> upstream);
}
