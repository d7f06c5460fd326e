package c.n.h.a.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Stand-in: the trial SDK's TaskLists database under the name the app calls (an SDK the app carries, not rebuilt here). */
public class s extends SQLiteOpenHelper {

    public s(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(columns(table()));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The helper's table. */
    String table() {
        return "TaskLists";
    }

    /** The table of trial tasks, the same for the untried and the tried. */
    static String columns(String table) {
        return "create table " + table + " (id integer primary key autoincrement, mStyleId integer, mIconUrl text,"
                + " mDownloadUrl text, mVideoUrl text, mBigPicUrl text, mPkgName text, mTaskType text,"
                + " mUniqueKey text, mSubTitle text, mMainTitle text)";
    }
}
