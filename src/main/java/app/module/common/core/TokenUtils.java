/*
 * Delegates to SignUtils.createToken and returns the MD5 hex of the timestamp's decimal text.
 */
package app.module.common.core;

import app.core.SignUtils;

/** The request token under the name the login screens call; see app.core.SignUtils. */
public final class TokenUtils {

    public static String generateToken(long timestamp) {
        return SignUtils.createToken(timestamp);
    }
}
