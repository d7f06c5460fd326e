package g;

import okhttp3.MediaType;

/** Stand-in: OkHttp 3's MediaType under the name the app calls; hands on to okhttp3. */
public final class b0 {

    public final MediaType type;

    b0(MediaType type) {
        this.type = type;
    }

    /** parse */
    public static b0 b(String value) {
        return new b0(MediaType.parse(value));
    }
}
