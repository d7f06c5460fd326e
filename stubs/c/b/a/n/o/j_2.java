package c.b.a.n.o;

/** Stand-in: Glide's DiskCacheStrategy under the name the app calls. */
public final class j_2 {

    /** RESOURCE */
    public static final j_2 c_4 = new j_2();
}
