package e.a;

/** Stand-in: RxJava 2's ObservableSource under the name the app calls; see j_2. */
public interface k_2<T> {

    /** subscribe */
    void a(m<? super T> observer);
}
