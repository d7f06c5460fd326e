package f;

import okhttp3.Request;

/** Stand-in: OkHttp's Request under the "f" names of another version; hands on to okhttp3. */
public final class f0 {

    public final Request request;

    f0(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class a_2 {

        final Request.Builder builder = new Request.Builder();

        /** header */
        public a_2 b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** get */
        public a_2 b() {
            builder.get();
            return this;
        }

        /** url */
        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        /** build */
        public f0 a() {
            return new f0(builder.build());
        }
    }
}
