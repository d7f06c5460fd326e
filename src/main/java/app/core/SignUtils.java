/*
 * Hashes the UTF-8 bytes of text with Guava's MD5. A token is the hash of the timestamp's decimal
 * text, so equal timestamps always give equal tokens.
 */
package app.core;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/** The app's one signature computation: a lower-case hex MD5; a token signs its timestamp. */
public final class SignUtils {

    public static String sign(String text) {
        return Hashing.md5().hashString(text, StandardCharsets.UTF_8).toString();
    }

    public static String createToken(long timestamp) {
        return sign(String.valueOf(timestamp));
    }
}
