package f;

import java.io.IOException;

import g.i0;

/** Stand-in: OkHttp's Response under the "f" names of another version; hands on to g.i0. */
public final class h0 {

    public final i0 response;

    h0(i0 response) {
        this.response = response;
    }

    /** body */
    public Body a() {
        return response.b() == null ? null : new Body(response.b());
    }

    /** code */
    public int c() {
        return response.g();
    }

    public static final class Body {

        final g.j0 body;

        Body(g.j0 body) {
            this.body = body;
        }

        /** string */
        public String f() throws IOException {
            return body.r();
        }
    }
}
