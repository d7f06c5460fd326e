package c.b.a.r;

import c.b.a.n.o.q;

/** Stand-in: Glide's RequestListener under the name the app calls. */
public interface e_2<R> {

    /** onLoadFailed */
    boolean a(q e, Object model, c.b.a.r.j.h_2<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, Object model, c.b.a.r.j.h_2<R> target, c.b.a.n.a_2 dataSource, boolean isFirstResource);
}
