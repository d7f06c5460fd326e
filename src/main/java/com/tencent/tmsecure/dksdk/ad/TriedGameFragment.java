/*
 * Shows the games recorded in GameSuccess.db as a list. onCreateView reads the time argument,
 * opens gameDb and starts a background thread that queries every row of GameSuccess. For each row,
 * the thread copies five columns into a c_2, adds it to gameData and builds a b_2 adapter over a
 * snapshot of the rows so far. It then posts setAdapter to the ListView's UI thread. gameDb is
 * closed in onDestroy.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import c.n.h.a.a.c_2;
import c.n.h.a.b.b_2;
import c.n.h.a.d.i_2;

import com.tencent.tmsecure.dksdk.R;

import java.util.ArrayList;
import java.util.List;

public class TriedGameFragment extends Fragment {

    /**
     * Taken from the time argument, or 0 when there are no arguments, and passed on to every
     * adapter built.
     */
    public int time;
    public ListView gameList;
    public List<c_2> gameData;
    public i_2 gameDb;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle;
        View fragmentView = inflater.inflate(R.layout.fragment2_view, container, false);
        if (!(getArguments() == null || (bundle = getArguments()) == null)) {
            this.time = bundle.getInt("time");
        }
        // Opened on GameSuccess.db at version 1, the same name and version that
        // UntriedTaskFragment.recordSuccess writes to.
        this.gameDb = new i_2(getActivity(), "GameSuccess.db", null, 1);
        this.gameList = fragmentView.findViewById(R.id.game_li);
        loadGames();
        return fragmentView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.gameDb.close();
    }

    public final void loadGames() {
        // A fresh list for each load, filled only by the worker thread below.
        this.gameData = new ArrayList();
        new Thread(new Runnable() {
            private c_2 gameTask;

            @Override // java.lang.Runnable
            public void run() {
                // The query runs off the main thread; with no selection or order, every row of
                // GameSuccess is returned.
                SQLiteDatabase db = TriedGameFragment.this.gameDb.getWritableDatabase();
                Cursor cursor = db.query("GameSuccess", null, null, null, null, null, null);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        cursor.getString(cursor.getColumnIndex("id"));
                        String mStyleId = cursor.getString(cursor.getColumnIndex("mStyleId"));
                        String iconUrl = cursor.getString(cursor.getColumnIndex("mIconUrl"));
                        cursor.getString(cursor.getColumnIndex("mDownloadUrl"));
                        cursor.getString(cursor.getColumnIndex("mVideoUrl"));
                        cursor.getString(cursor.getColumnIndex("mBigPicUrl"));
                        String pkgName = cursor.getString(cursor.getColumnIndex("mPkgName"));
                        cursor.getString(cursor.getColumnIndex("mTaskType"));
                        cursor.getString(cursor.getColumnIndex("mUniqueKey"));
                        String title = cursor.getString(cursor.getColumnIndex("mMainTitle"));
                        String subtitle = cursor.getString(cursor.getColumnIndex("mSubTitle"));
                        this.gameTask = new c_2();
                        this.gameTask.e(subtitle);
                        this.gameTask.d(mStyleId);
                        this.gameTask.c(pkgName);
                        this.gameTask.a(iconUrl);
                        this.gameTask.b(title);
                        TriedGameFragment.this.gameData.add(this.gameTask);
                        Log.e("TaskListActivity", "GameSuccess mGameData is " + TriedGameFragment.this.gameData.size());
                        // The adapter gets a copy of gameData, so later adds on this thread do not
                        // change a list the UI is reading. A new adapter is posted for each row,
                        // and the last one holds them all.
                        b_2 gadapter = new b_2(TriedGameFragment.this.getActivity(), R.layout.list_game_layout, new ArrayList<>(TriedGameFragment.this.gameData), TriedGameFragment.this.time);
                        // View.post runs setAdapter on the UI thread, because the ListView cannot
                        // be touched from this worker.
                        TriedGameFragment.this.gameList.post(() -> TriedGameFragment.this.gameList.setAdapter(gadapter));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }).start();
    }

}
