package http;

import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in: OkHttp's Request under the readable names of another version; hands on to g.g0. */
public final class HttpRequest {

    public final Request request;

    HttpRequest(Request request) {
        this.request = request;
    }

    public static class Builder {

        final g.g0.a_2 builder = new g.g0.a_2();

        public Builder post(RequestBody body) {
            builder.b(new g.h0(body));
            return this;
        }

        public Builder get() {
            builder.b();
            return this;
        }

        public Builder url(String url) {
            builder.b(url);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.a().request);
        }
    }
}
