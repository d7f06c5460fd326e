package f;

import okhttp3.Request;

/** Stand-in: OkHttp's Request under the "f" names of another version; hands on to g.g0. */
public final class f0 {

    public final Request request;

    f0(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class a_2 {

        final g.g0.a_2 builder = new g.g0.a_2();

        /** header */
        public a_2 b(String name, String value) {
            builder.builder.header(name, value);
            return this;
        }

        /** get */
        public a_2 b() {
            builder.b();
            return this;
        }

        /** url */
        public a_2 b(String url) {
            builder.b(url);
            return this;
        }

        /** build */
        public f0 a() {
            return new f0(builder.a().request);
        }
    }
}
