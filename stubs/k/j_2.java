package k;

import g.i0;

/** Stand-in: Retrofit 2's HttpException under the name the app calls: a reply that is not 2xx. */
public class j_2 extends RuntimeException {

    public final t response;

    public j_2(i0 raw) {
        super("HTTP " + raw.g() + " " + raw.response.message());
        this.response = new t(raw);
    }

    /** code */
    public int a() {
        return response.raw.g();
    }

    /** message */
    public String b() {
        return response.raw.response.message();
    }

    /** response */
    public t c() {
        return response;
    }
}
