package c.b.a.r;

/** Stand-in: Glide's RequestOptions under the name the app calls. */
public final class f_2 {

    public Integer error;

    /** error */
    public f_2 b(int resourceId) {
        error = resourceId;
        return this;
    }

    /** diskCacheStrategy: nothing is cached by this stand-in */
    public f_2 a(c.b.a.n.o.j_2 strategy) {
        return this;
    }
}
