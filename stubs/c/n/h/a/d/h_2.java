package c.n.h.a.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in: the trial SDK's installer under the name the app calls (an SDK the app carries, not rebuilt here). */
public final class h_2 {

    /** Opens the package installer on the downloaded file. */
    public static void a(Uri apk, Context context) {
        Uri file = apk.getScheme() == null ? Uri.fromFile(new java.io.File(apk.getPath())) : apk;
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
