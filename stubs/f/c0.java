package f;

import java.io.IOException;

/** Stand-in: OkHttp's client under the "f" names of another version; hands on to g.d0. */
public final class c0 {

    public final g.d0 client;

    c0(g.d0 client) {
        this.client = client;
    }

    /** newCall */
    public Call a(f0 request) {
        return new Call(client.a(new g.g0(request.request)));
    }

    public static final class Call {

        final g.d0.Call call;

        Call(g.d0.Call call) {
            this.call = call;
        }

        /** execute */
        public h0 T() throws IOException {
            return new h0(call.V());
        }
    }

    /** OkHttpClient.Builder */
    public static class b_2 {

        /** build */
        public c0 a() {
            return new c0(new g.d0());
        }
    }
}
