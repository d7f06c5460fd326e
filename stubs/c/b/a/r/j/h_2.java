package c.b.a.r.j;

/** Stand-in: Glide's Target under the name the app calls. */
public interface h_2<R> {

    /** onResourceReady */
    void a(R resource);
}
