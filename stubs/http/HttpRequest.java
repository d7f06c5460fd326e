package http;

import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in: OkHttp's Request under the readable names of another version; hands on to okhttp3. */
public final class HttpRequest {

    public final Request request;

    HttpRequest(Request request) {
        this.request = request;
    }

    public static class Builder {

        final Request.Builder builder = new Request.Builder();

        public Builder post(RequestBody body) {
            builder.post(body);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
