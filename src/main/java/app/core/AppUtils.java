/*
 * Wraps the platform calls the page needs: tokens and signatures forwarded to SignUtils, launching
 * a browser or an installed app, checking whether a package exists, and fetching an APK through
 * DownloadManager. downloadAndInstall enqueues the file and registers a one-shot receiver on the
 * application context that waits for that download id and then starts the installer.
 * getDownloadProgress can be polled with the same id in the meantime. Every startActivity adds
 * FLAG_ACTIVITY_NEW_TASK, so a non-activity context works as the caller.
 */
package app.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;

/** Token and signature helpers for the page, and the apps, browser and downloads it asks for. */
public final class AppUtils {

    public static final String APK_TYPE = "application/vnd.android.package-archive";

    public static String generateToken(long timestamp) {
        return SignUtils.createToken(timestamp);
    }

    public static String sign(String text) {
        return SignUtils.sign(text);
    }

    /**
     * Gives the same result as sign: both return the lower-case MD5 hex of text.
     */
    public static String digest(String text) {
        return SignUtils.sign(text);
    }

    public static void openInBrowser(String url, Context context) {
        // Uri.parse does no validation; when no app can view the URI, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Launches the installed app of that package; false where there is none. */
    public static boolean openApp(String packageName, Context context) {
        // Null both for a missing package and for one without a launcher entry, and both give
        // false.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra package details, because only the existence of the package
            // matters and a missing one is reported through the exception.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Queues the APK with the download manager and installs it once downloaded; the download's id. */
    public static long downloadAndInstall(String url, Context context) {
        Uri uri = Uri.parse(url);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setMimeType(APK_TYPE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, APK_TYPE));
        long id = manager.enqueue(request);
        // The receiver is registered on the application context so it outlives the activity that
        // started the download.
        Context app = context.getApplicationContext();
        BroadcastReceiver installer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Completions of other downloads are ignored and the receiver stays registered; -1
                // is the default when the intent carries no id.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistering before anything else means the install step runs at most once for
                // each download.
                app.unregisterReceiver(this);
                // Null when the download did not succeed, and then nothing is installed.
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk != null) {
                    installApk(app, apk);
                }
            }
        };
        IntentFilter complete = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 33 and later take an explicit export flag, while earlier versions use the
        // two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(installer, complete, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(installer, complete);
        }
        return id;
    }

    public static void installApk(Context context, Uri apk) {
        // The read grant lets the installer open the content URI that the download manager
        // returned.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** The download's progress in percent, or -1 where the manager doesn't know it. */
    public static int getDownloadProgress(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            // No row means the manager does not know this id.
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. The
            // multiply runs in long, so large files do not overflow, and a total of 0 or less
            // (size not yet known) returns -1.
            return total > 0 ? (int) (done * 100 / total) : -1;
        }
    }
}
