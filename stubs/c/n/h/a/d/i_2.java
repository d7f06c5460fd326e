package c.n.h.a.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in: the trial SDK's GameSuccess database under the name the app calls (an SDK the app carries, not rebuilt here): the tried tasks, in s's columns. */
public class i_2 extends s {

    public i_2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    String table() {
        return "GameSuccess";
    }
}
