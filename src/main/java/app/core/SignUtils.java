package app.core;

import java.nio.charset.StandardCharsets;

/** The app's one signature computation: a lower-case hex MD5; a token signs its timestamp. */
public final class SignUtils {

    public static String sign(String text) {
        return c.i.b.c.g_2.a().a(text, StandardCharsets.UTF_8).toString();
    }

    public static String createToken(long timestamp) {
        return sign(String.valueOf(timestamp));
    }
}
