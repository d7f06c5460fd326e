package g;

import okhttp3.Request;

/** Stand-in: OkHttp 3's Request under the name the app calls; hands on to okhttp3. */
public final class g0 {

    public final Request request;

    public g0(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    /** Request.Builder */
    public static class a_2 {

        public final Request.Builder builder = new Request.Builder();

        /** post */
        public a_2 b(h0 body) {
            builder.post(body.body);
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
        public g0 a() {
            return new g0(builder.build());
        }
    }
}
