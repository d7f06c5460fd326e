/*
 * Forwards the text to app.core.SignUtils.sign and returns that signature unchanged.
 */
package lib.app.base.util;

/** The signature under the name of another version; see app.core.SignUtils. */
public final class SignUtils {

    public static String sign(String text) {
        return app.core.SignUtils.sign(text);
    }
}
