/*
 * Forwards to SignUtils.createToken, so the token is the MD5 of the timestamp's decimal text.
 */
package app.core;

/** The request token under the name DeviceReporter calls; see SignUtils. */
public final class TokenUtils {

    public static String create(long timestamp) {
        return SignUtils.createToken(timestamp);
    }
}
