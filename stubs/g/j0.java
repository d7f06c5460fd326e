package g;

import java.io.IOException;

import okhttp3.ResponseBody;

/** Stand-in: OkHttp 3's ResponseBody under the name the app calls; hands on to okhttp3. */
public class j0 {

    public final ResponseBody body;

    public j0(ResponseBody body) {
        this.body = body;
    }

    /** create */
    public static j0 a(b0 type, String content) {
        return new j0(ResponseBody.create(type == null ? null : type.type, content));
    }

    /** contentType */
    public b0 o() {
        return body.contentType() == null ? null : new b0(body.contentType());
    }

    /** string */
    public String r() throws IOException {
        return body.string();
    }
}
