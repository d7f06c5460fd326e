package g;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Stand-in: OkHttp 3's OkHttpClient under the name the app calls; hands on to okhttp3. The other
 * OkHttp names (f.*, http.*) build their clients here too.
 * <p>
 * The app's servers can't be had here: the system property {@code hope.server} (for instance
 * http://127.0.0.1:8080, where stubs/server/AppServer listens) sends every request to that address,
 * keeping its path and query. Without it, requests go to the hosts the code names.
 */
public class d0 {

    public static final String SERVER = "hope.server";

    public final OkHttpClient client;

    public d0() {
        this(base().build());
    }

    d0(OkHttpClient client) {
        this.client = client;
    }

    /** A client builder that sends every request to the server set by {@link #SERVER}. */
    public static OkHttpClient.Builder base() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            String server = System.getProperty(SERVER);
            if (server == null || server.isEmpty()) {
                return chain.proceed(chain.request());
            }
            HttpUrl to = HttpUrl.get(server);
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
    }

    /** newBuilder */
    public b_2 r() {
        return new b_2(client.newBuilder());
    }

    /** newCall */
    public Call a(g0 request) {
        return new Call(client.newCall(request.request));
    }

    /** OkHttp's Call. */
    public static final class Call {

        public final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        /** execute */
        public i0 V() throws IOException {
            return new i0(call.execute());
        }
    }

    /** OkHttpClient.Builder */
    public static class b_2 {

        public final OkHttpClient.Builder builder;

        public b_2() {
            this(base());
        }

        b_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** connectTimeout */
        public b_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public b_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public b_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** addInterceptor */
        public b_2 a(a0 interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new a0.a_2() {
                @Override
                public g0 W() {
                    return new g0(chain.request());
                }

                @Override
                public i0 a(g0 request) throws IOException {
                    return new i0(chain.proceed(request.request));
                }
            }).response);
            return this;
        }

        /** retryOnConnectionFailure */
        public b_2 b(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        /** build */
        public d0 a() {
            return new d0(builder.build());
        }
    }
}
