package http;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stand-in: OkHttp's Response under the readable names of another version; hands on to okhttp3. */
public final class HttpResponse implements Closeable {

    public final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public ResponseBody body() {
        return response.body();
    }

    @Override
    public void close() {
        response.close();
    }
}
