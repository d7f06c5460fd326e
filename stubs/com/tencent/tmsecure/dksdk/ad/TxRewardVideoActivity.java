package com.tencent.tmsecure.dksdk.ad;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for the trial SDK's reward video screen (an SDK the app carries, not rebuilt here): only its table check is called. */
public class TxRewardVideoActivity extends Activity {

    public static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ?", new String[]{table})) {
            return cursor.moveToFirst();
        }
    }
}
