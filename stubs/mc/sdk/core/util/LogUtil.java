package mc.sdk.core.util;

import android.util.Log;

/** Stand-in for the task SDK's log (an SDK the app carries, not rebuilt here). */
public final class LogUtil {

    public static void debug(String message) {
        Log.d("mcsdk", message);
    }
}
