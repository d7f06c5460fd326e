package g;

import java.io.Closeable;

import okhttp3.Response;

/** Stand-in: OkHttp 3's Response under the name the app calls; hands on to okhttp3. */
public final class i0 implements Closeable {

    public final Response response;

    public i0(Response response) {
        this.response = response;
    }

    /** body */
    public j0 b() {
        return response.body() == null ? null : new j0(response.body());
    }

    /** code */
    public int g() {
        return response.code();
    }

    @Override
    public void close() {
        response.close();
    }

    /** newBuilder */
    public a_2 t() {
        return new a_2(response.newBuilder());
    }

    /** Response.Builder */
    public static class a_2 {

        public final Response.Builder builder;

        a_2(Response.Builder builder) {
            this.builder = builder;
        }

        /** body */
        public a_2 a(j0 body) {
            builder.body(body.body);
            return this;
        }

        /** build */
        public i0 a() {
            return new i0(builder.build());
        }
    }
}
