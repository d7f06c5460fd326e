package c.n.h.a.d;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/** Stand-in: the trial SDK's usage-access checks under the name the app calls (an SDK the app carries, not rebuilt here). */
public final class r {

    /** Whether the app may read other apps' usage. */
    public static boolean c(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether the device has a screen to grant usage access on. */
    public static boolean d(Context context) {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }
}
