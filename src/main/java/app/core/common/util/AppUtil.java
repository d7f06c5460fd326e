/*
 * Thin aliases that pass each call unchanged to AppUtils or SignUtils, so results and failures are
 * exactly theirs. installApp returns the download id from AppUtils.downloadAndInstall, and
 * makeToken gives the same token as AppUtils.generateToken.
 */
package app.core.common.util;

import android.content.Context;

import app.core.AppUtils;
import app.core.SignUtils;

/** The app helpers under the names of another version; see app.core.AppUtils. */
public final class AppUtil {

    public static boolean isInstalled(String packageName, Context context) {
        return AppUtils.isAppInstalled(packageName, context);
    }

    public static boolean openApp(String packageName, Context context) {
        return AppUtils.openApp(packageName, context);
    }

    public static long installApp(String url, Context context) {
        return AppUtils.downloadAndInstall(url, context);
    }

    public static void openBrowser(String url, Context context) {
        AppUtils.openInBrowser(url, context);
    }

    public static String makeToken(long timestamp) {
        return SignUtils.createToken(timestamp);
    }
}
