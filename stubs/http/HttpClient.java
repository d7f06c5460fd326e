package http;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Stand-in: OkHttp's client under the readable names of another version; hands on to okhttp3
 * through g.d0's client, so that the hope.server setting applies.
 */
public final class HttpClient {

    public final OkHttpClient client;

    HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Call newCall(HttpRequest request) {
        return new Call(client.newCall(request.request));
    }

    public static final class Call {

        final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public HttpResponse execute() throws IOException {
            return new HttpResponse(call.execute());
        }
    }

    public static class Builder {

        public HttpClient build() {
            return new HttpClient(new g.d0().client);
        }
    }
}
