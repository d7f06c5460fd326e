package c.n.h.a.d;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in: the trial SDK's play record store under the name the app calls (an SDK the app carries, not rebuilt here): a record a package. */
public final class q {

    final SharedPreferences records;

    q(Context context) {
        records = context.getSharedPreferences("dksdk_play_records", Context.MODE_PRIVATE);
    }

    public static q a(Context context) {
        return new q(context.getApplicationContext());
    }

    /** The package's record, or null. */
    public String a(String packageName) {
        return records.getString(packageName, null);
    }

    public void a(String packageName, String record) {
        records.edit().putString(packageName, record).apply();
    }
}
