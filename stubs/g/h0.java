package g;

import okhttp3.RequestBody;

/** Stand-in: OkHttp 3's RequestBody under the name the app calls; hands on to okhttp3. */
public class h0 {

    public final RequestBody body;

    public h0(RequestBody body) {
        this.body = body;
    }

    /** create */
    public static h0 a(b0 type, String content) {
        return new h0(RequestBody.create(type == null ? null : type.type, content));
    }
}
