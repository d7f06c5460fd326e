package g.n0;

import g.h0;

/** Stand-in: OkHttp 3's internal Util under the name the app calls. */
public final class e_2 {

    /** EMPTY_REQUEST */
    public static final h0 e = new h0(okhttp3.RequestBody.create(null, new byte[0]));
}
