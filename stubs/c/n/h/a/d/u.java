package c.n.h.a.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Stand-in: the trial SDK's helpers under the name the app calls (an SDK the app carries, not rebuilt here). */
public final class u {

    /** Whether the package is installed. */
    public static boolean a(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** The file name for a download URL: its last path segment without the extension. */
    public static String b(String url) {
        String name = Uri.parse(url.trim()).getLastPathSegment();
        if (name == null) {
            return String.valueOf(Math.abs(url.hashCode()));
        }
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    /** Whether the file exists. */
    public static boolean a(String path) {
        return new File(path).isFile();
    }

    /** Whether the system's download manager is enabled. */
    public static boolean a(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException notInstalled) {
            return true;
        }
    }

    /** Makes the public download folder where the tasks' packages go. */
    public static void d(Context context) {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }
}
