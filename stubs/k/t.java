package k;

import g.i0;
import g.j0;

/** Stand-in: Retrofit 2's Response, as k.j_2 hands it on: the raw reply and its error body. */
public final class t {

    public final i0 raw;

    t(i0 raw) {
        this.raw = raw;
    }

    /** errorBody */
    public j0 c() {
        return raw.b();
    }
}
