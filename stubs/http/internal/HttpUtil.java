package http.internal;

import okhttp3.RequestBody;

/** Stand-in: OkHttp's internal Util under the readable names of another version. */
public final class HttpUtil {

    public static final RequestBody EMPTY_BODY = RequestBody.create(null, new byte[0]);
}
