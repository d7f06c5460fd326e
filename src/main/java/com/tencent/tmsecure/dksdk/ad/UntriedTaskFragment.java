/*
 * Lists trial tasks from TaskLists.db and takes the user through trying one: get the app
 * installed, launch it, bind MyAppService and count plays. A row click reaches ItemClickHandler.a,
 * which reads the task's stored date-and-count string from q. It then launches an installed app
 * through startGame, installs an APK already in the public Downloads folder, or starts a
 * DownloadTask thread that enqueues the file and polls it in monitorDownload until install. After
 * a play, a callback registered with k_2 raises playCount and writes a date plus "num=" count back
 * through q. Once the count passes 3, recordSuccess moves the task into GameSuccess.db.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import c.n.h.a.a.i_2;
import c.n.h.a.d.d_2;
import c.n.h.a.d.g_2;
import c.n.h.a.d.h_2;
import c.n.h.a.d.k_2;
import c.n.h.a.d.p;
import c.n.h.a.d.q;
import c.n.h.a.d.r;
import c.n.h.a.d.s;
import c.n.h.a.d.u;
import c.o.e.a.c_2;
import c.o.e.a.e_2;

import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.util.MyAppService;

import java.util.ArrayList;
import java.util.List;

public class UntriedTaskFragment extends Fragment {

    /**
     * Static, so the click handler, startGame and the service connection all see the package
     * chosen by the latest click; it is set before startGame reads it.
     */
    public static String packageName;
    public int time;
    /**
     * onServiceConnected runs after the bindService in startGame: it keeps the bound service and
     * hands it time, packageName and this connection. onServiceDisconnected clears the reference.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName serviceName, IBinder iBinder) {
            UntriedTaskFragment.this.service = ((MyAppService.d_2) iBinder).a();
            UntriedTaskFragment.this.service.a(UntriedTaskFragment.this.time, UntriedTaskFragment.packageName, UntriedTaskFragment.this.connection);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UntriedTaskFragment.this.service = null;
        }
    };
    /**
     * Set true by DownloadTask.download and set to any value by setDownloading.
     */
    public boolean downloading;
    public EndReceiver endReceiver;
    public c.n.h.a.d.i_2 gameDb;
    public ListView listView;
    public c_2 adManager;
    public s taskDb;
    public MyAppService service;
    public List<i_2> tasks;
    /**
     * Plays of the clicked task. In one click path it is loaded from the "num=" part of the stored
     * string; elsewhere it carries over from earlier clicks. Each play callback raises it by one,
     * and a value above 3 counts as done.
     */
    public int playCount;
    /**
     * Set true in onCreateView just before endReceiver is registered; it guards the unregister
     * call in onDestroy.
     */
    public boolean registered;
    /**
     * The row loadTasks built last; after loading it is the final row of TaskLists.
     */
    public i_2 currentTask;

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1234 returns from an overlay-permission screen on API 23 and later, and the game
        // starts only if overlay drawing is now allowed. Request 1232 returns from the
        // usage-access settings that startGame opened, and the game starts once r.c of the
        // activity is true.
        if (requestCode == 1234 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                Toast.makeText(getActivity(), "未获取到悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else {
                startGame();
            }
        } else if (requestCode == 1232 && r.c(getActivity())) {
            startGame();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle;
        View fragmentView = inflater.inflate(R.layout.fragment1_view, container, false);
        if (!(getArguments() == null || (bundle = getArguments()) == null)) {
            this.time = bundle.getInt("time");
        }
        // endReceiver listens for this action while the fragment lives; receiving it unbinds the
        // service.
        IntentFilter filter = new IntentFilter("com.tencent.tmsecure.dksdk.ad.TaskListActivity.EndReceiver");
        this.endReceiver = new EndReceiver();
        this.adManager = c.o.c_2.b(c_2.class);
        this.registered = true;
        // Opened on TaskLists.db at version 1; loadTasks below reads from it and recordSuccess
        // deletes from it.
        this.taskDb = new s(getActivity(), "TaskLists.db", null, 1);
        if (this.registered) {
            getActivity().registerReceiver(this.endReceiver, filter);
        }
        u.d(getActivity());
        this.listView = fragmentView.findViewById(R.id.li);
        // Runs on the main thread during view creation, unlike the worker-thread loader in
        // TriedGameFragment.
        loadTasks();
        return fragmentView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        if (this.endReceiver.isOrderedBroadcast()) {
            getActivity().unregisterReceiver(this.endReceiver);
        }
        // Unbinds only while a service is held, because EndReceiver may already have unbound it
        // and cleared the field.
        if (this.service != null) {
            getActivity().unbindService(this.connection);
        }
        if (this.registered) {
            getActivity().unregisterReceiver(this.endReceiver);
        }
        this.registered = false;
        this.taskDb.close();
    }

    /**
     * Unbinds the service and clears the field when the end broadcast arrives; with service
     * already null, a repeated broadcast does nothing.
     */
    public class EndReceiver extends BroadcastReceiver {
        public EndReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (UntriedTaskFragment.this.service != null) {
                UntriedTaskFragment.this.getActivity().unbindService(UntriedTaskFragment.this.connection);
                UntriedTaskFragment.this.service = null;
            }
        }
    }

    /**
     * Reads every TaskLists row on the calling thread into tasks, copying six columns into a new
     * i_2 each time. A new adapter over the live tasks list is set on each row, so the last one
     * shows all rows. Taps are handled by the ItemClickHandler registered through adapter.a,
     * because the ListView's own item listener is empty.
     */
    public final void loadTasks() {
        this.tasks = new ArrayList();
        SQLiteDatabase db = this.taskDb.getWritableDatabase();
        Cursor cursor = db.query("TaskLists", null, null, null, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                cursor.getString(cursor.getColumnIndex("id"));
                // mStyleId is read as an int here, while TriedGameFragment reads the same column
                // name as a string.
                int styleId = cursor.getInt(cursor.getColumnIndex("mStyleId"));
                String iconUrl = cursor.getString(cursor.getColumnIndex("mIconUrl"));
                String downUrl = cursor.getString(cursor.getColumnIndex("mDownloadUrl"));
                cursor.getString(cursor.getColumnIndex("mVideoUrl"));
                cursor.getString(cursor.getColumnIndex("mBigPicUrl"));
                String pkgName = cursor.getString(cursor.getColumnIndex("mPkgName"));
                cursor.getString(cursor.getColumnIndex("mTaskType"));
                cursor.getString(cursor.getColumnIndex("mUniqueKey"));
                String subtitle = cursor.getString(cursor.getColumnIndex("mSubTitle"));
                String title = cursor.getString(cursor.getColumnIndex("mMainTitle"));
                this.currentTask = new i_2();
                this.currentTask.a(styleId);
                this.currentTask.d(pkgName);
                this.currentTask.b(iconUrl);
                this.currentTask.e(subtitle);
                this.currentTask.c(title);
                this.currentTask.a(downUrl);
                this.tasks.add(this.currentTask);
                c.n.h.a.b.c_2 adapter = new c.n.h.a.b.c_2(getActivity(), R.layout.list_task_layout, this.tasks, this.time);
                this.listView.setAdapter(adapter);
                this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override // android.widget.AdapterView.OnItemClickListener
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
                adapter.a(new ItemClickHandler(this, adapter));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static MyAppService getService(UntriedTaskFragment fragment) {
        return fragment.service;
    }

    public static int getTime(UntriedTaskFragment fragment) {
        return fragment.time;
    }

    public static ServiceConnection getConnection(UntriedTaskFragment fragment) {
        return fragment.connection;
    }

    /**
     * Copies the model's fields into a new e_2 one by one. entity.k, which comes from model.h, is
     * the download URL. entity.q, which comes from model.k, is the key the play callbacks store
     * counts under.
     */
    public e_2 toAdEntity(i_2 model) {
        e_2 entity = new e_2();
        entity.e = model.b;
        entity.a = model.a;
        entity.f = model.c;
        entity.g = model.d;
        entity.h = model.e;
        entity.i = model.f;
        entity.j = model.g;
        entity.k = model.h;
        entity.l = model.i;
        entity.q = model.k;
        entity.p = model.j;
        return entity;
    }

    /**
     * Runs on its own thread because monitorDownload loops until the download ends and would
     * otherwise hold up the UI.
     */
    public class DownloadTask implements Runnable {
        public Context context;
        public e_2 entity;

        public DownloadTask(Context context, i_2 model) {
            this.context = context;
            this.entity = UntriedTaskFragment.this.toAdEntity(model);
        }

        public final long download() {
            DownloadManager dm = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
            UntriedTaskFragment.this.downloading = true;
            // trim drops surrounding whitespace from the stored URL before it is parsed.
            DownloadManager.Request request = buildRequest(this.entity.k.trim());
            long downloadId = dm.enqueue(request);
            UntriedTaskFragment.this.monitorDownload(downloadId, dm, this.entity);
            return downloadId;
        }

        @Override // java.lang.Runnable
        public void run() {
            download();
        }

        public final DownloadManager.Request buildRequest(String url) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedNetworkTypes(3);
            // The file goes to the public Downloads folder as u.b of the URL plus ".apk";
            // monitorDownload rebuilds the same path from entity.k to find the file, so the two
            // must stay in step.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, u.b(this.entity.k) + ".apk");
            return request;
        }
    }

    /**
     * Polls the download's row for downloadId in a loop with no pause between queries, on the
     * calling DownloadTask thread. Status 8 builds the file path, passes the entity and path to
     * adManager.a, opens the APK through h_2.a and ends the loop. Status 16 closes taskDb and ends
     * it. Any other status keeps the loop going, and any exception prints and returns.
     */
    public final void monitorDownload(long downloadId, final DownloadManager downloadManager, final e_2 adModel) {
        boolean isHasTable = true;
        if (!TxRewardVideoActivity.tableExists(this.taskDb.getReadableDatabase(), "TaskLists")) {
            this.taskDb.getWritableDatabase();
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Poll the download until it succeeds or fails
        while (isHasTable) {
            try {
                Cursor downloadCursor = downloadManager.query(query);
                if (downloadCursor != null && downloadCursor.moveToFirst()) {
                    switch (downloadCursor.getInt(downloadCursor.getColumnIndex("status"))) {
                        case 1:
                            break;
                        case 2:
                            downloadCursor.getInt(downloadCursor.getColumnIndex("total_size"));
                            downloadCursor.getInt(downloadCursor.getColumnIndex("bytes_so_far"));
                            break;
                        case 4:
                            break;
                        case 8:
                            // Must match the name buildRequest chose under the public Downloads
                            // directory, or the install is pointed at a file that does not exist.
                            String resultPath = Environment.getExternalStorageDirectory() + "/Download/" + (u.b(adModel.k) + ".apk");
                            if (adModel != null) {
                                this.adManager.a(adModel, resultPath);
                            }
                            h_2.a(Uri.parse(resultPath), getActivity());
                            isHasTable = false;
                            break;
                        case 16:
                            this.taskDb.close();
                            isHasTable = false;
                            break;
                    }
                }
                if (downloadCursor != null) {
                    downloadCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Only when playCount exceeds 3 does it insert the non-empty package, icon and subtitle into
     * GameSuccess and, if TaskLists has rows, delete the TaskLists rows with that package. Below
     * that it only opens and closes gameDb. Example: playCount 4 inserts and deletes; 3 does
     * neither. An empty string leaves its column out, and a null argument throws from isEmpty.
     */
    public void recordSuccess(String mPackage, String icon, String taskname) {
        this.gameDb = new c.n.h.a.d.i_2(getActivity(), "GameSuccess.db", null, 1);
        this.gameDb.getWritableDatabase();
        this.taskDb.getWritableDatabase();
        SQLiteDatabase dbTask = this.taskDb.getWritableDatabase();
        Cursor cursor = dbTask.query("TaskLists", null, null, null, null, null, null);
        if (this.playCount > 3) {
            SQLiteDatabase db = this.gameDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (!mPackage.isEmpty()) {
                values.put("mPkgName", mPackage);
            }
            if (!icon.isEmpty()) {
                values.put("mIconUrl", icon);
            }
            if (!taskname.isEmpty()) {
                values.put("mSubTitle", taskname);
            }
            db.insert("GameSuccess", null, values);
            if (cursor.getCount() > 0) {
                dbTask.execSQL("delete from TaskLists where mPkgName=?", new Object[]{mPackage});
            }
            cursor.close();
        }
        this.gameDb.close();
    }

    public static void launchGame(UntriedTaskFragment fragment) {
        fragment.startGame();
    }

    public static i_2 getCurrentTask(UntriedTaskFragment fragment) {
        return fragment.currentTask;
    }

    public static void monitorDownload(UntriedTaskFragment fragment, long downloadId, DownloadManager downloadManager, e_2 adModel) {
        fragment.monitorDownload(downloadId, downloadManager, adModel);
    }

    /**
     * Post-increment: returns the count before the increase, so a count of 2 returns 2 and leaves
     * 3.
     */
    public static int incrementPlayCount(UntriedTaskFragment fragment) {
        int num = fragment.playCount;
        fragment.playCount = num + 1;
        return num;
    }

    public static List getTasks(UntriedTaskFragment fragment) {
        return fragment.tasks;
    }

    /**
     * Returns the value it set, so the call can sit inside an expression; setPlayCount and
     * setService do the same.
     */
    public static boolean setDownloading(UntriedTaskFragment fragment, boolean b) {
        fragment.downloading = b;
        return b;
    }

    public static int getPlayCount(UntriedTaskFragment fragment) {
        return fragment.playCount;
    }

    public static int setPlayCount(UntriedTaskFragment fragment, int playCount) {
        fragment.playCount = playCount;
        return playCount;
    }

    public static MyAppService setService(UntriedTaskFragment fragment, MyAppService service) {
        fragment.service = service;
        return service;
    }

    /**
     * On API 21 and later, when r.c of the activity is false and r.d is true, it opens
     * usage-access settings with request 1232 and returns; onActivityResult calls back here once
     * r.c passes. Otherwise it binds MyAppService with the time extra and then launches the app of
     * the static packageName.
     */
    public final void startGame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!r.c(getActivity())) {
                if (r.d(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    Toast.makeText(getActivity(), "需要取的查看手机app运行时间的权限", Toast.LENGTH_SHORT).show();
                    startActivityForResult(intent, 1232);
                    return;
                }
            }
        }
        Intent serviceIntent = new Intent(getActivity(), MyAppService.class);
        serviceIntent.putExtra("time", this.time);
        getActivity().bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
        Intent intent2 = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        getActivity().startActivity(intent2);
    }

    /**
     * Receives the adapter's clicks with the row position; being a static nested class, it holds
     * the fragment explicitly in outer.
     */
    public static class ItemClickHandler implements c.n.h.a.b.c_2.b_2 {
        public final c.n.h.a.b.c_2 adapter;
        public String numStr;
        public q dbHelper;
        public final UntriedTaskFragment outer;

        public ItemClickHandler(UntriedTaskFragment outer, c.n.h.a.b.c_2 adapter) {
            this.outer = outer;
            this.adapter = adapter;
        }

        /**
         * Looks up the stored string for the task's k through q; the play callbacks write it in
         * the form date + "num=" + count. When it is null or empty, the task has no record, so the
         * install or launch flow runs and PlayCallback is registered. When d_2.a of the date part
         * is true, the same flow runs with PlayCallbackCounted. Otherwise the stored count decides
         * between a come-back-tomorrow notice and recording success. Any exception, including a
         * string without "num=", is printed and dropped.
         */
        @Override // c.n.h.a.b.c_2.b_2
        public void a(int position, int what) {
            this.dbHelper = q.a(outer.getActivity());
            String queryTime = this.dbHelper.a(outer.tasks.get(position).k);
            try {
                if (queryTime != null && queryTime.length() > 0) {
                    // Example: for a stored string "Xnum=2", m is "X", and in the else branch m2
                    // is "num=2" and substring(4) gives 2.
                    String m = queryTime.substring(0, queryTime.indexOf("num="));
                    Log.e("DKTMSDK", "nowString -->" + m);
                    Log.e("DKTMSDK", "IsYesterday -->" + d_2.a(m));
                    if (d_2.a(m)) {
                        // Writes the static packageName that startGame and the service connection
                        // read next.
                        outer.packageName = this.adapter.getItem(position).d();
                        if (u.a(outer.getActivity(), outer.packageName)) {
                            outer.startGame();
                        } else {
                            String downloadedFile = Environment.getExternalStorageDirectory() + "/Download/" + (u.b(this.adapter.getItem(position).a()) + ".apk");
                            // An APK already at that path is installed rather than downloaded
                            // again.
                            if (u.a(downloadedFile)) {
                                // 安装已下载的apk
                                h_2.a(Uri.parse(downloadedFile), outer.getActivity());
                            } else {
                                // 下载
                                Toast.makeText(outer.getActivity(), "已加入下载队列", Toast.LENGTH_SHORT).show();
                                g_2.a().a(outer.packageName, "app");
                                // When u.a of the activity is false, the user is sent to the
                                // download provider's app settings instead of a download starting.
                                if (u.a(outer.getActivity())) {
                                    // The download runs on a new thread because monitorDownload
                                    // keeps that thread busy until the download finishes.
                                    new Thread(outer.new DownloadTask(outer.getActivity(), this.adapter.getItem(position))).start();
                                } else {
                                    Toast.makeText(outer.getActivity(), "下载管理器被关闭，请打开", Toast.LENGTH_SHORT).show();
                                    Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", "com.android.providers.downloads", null);
                                    in.setData(uri);
                                    outer.getActivity().startActivity(in);
                                }
                            }
                        }
                        // The callback fires later through k_2; playCount is not reloaded on this
                        // path, so its increase continues from the fragment's current value.
                        k_2.a().a(new PlayCallbackCounted(this, position));
                    } else {
                        String m2 = queryTime.substring(queryTime.indexOf("num="));
                        // Parses the digits after "num="; a value that is not a number throws
                        // NumberFormatException, which the catch below swallows.
                        outer.playCount = Integer.parseInt(m2.substring(4));
                        Log.e("DKTMSDK", "mStringNumber -->" + m2 + "  --  numstr -->" + this.numStr);
                        // Example: "num=3" gives 3, which is under 4, so the row is updated
                        // through adapter.a(position); "num=4" records the task as succeeded.
                        if (outer.playCount < 4) {
                            Toast.makeText(outer.getActivity(), "今日已试玩，请明日继续", Toast.LENGTH_SHORT).show();
                            this.adapter.a(position);
                        } else if (outer.playCount > 3) {
                            outer.recordSuccess(outer.tasks.get(position).k, outer.tasks.get(position).f, outer.tasks.get(position).d);
                            Toast.makeText(outer.getActivity(), "已试玩3次", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    outer.packageName = this.adapter.getItem(position).d();
                    if (u.a(outer.getActivity(), outer.packageName)) {
                        outer.startGame();
                    } else {
                        String downloadedFile = Environment.getExternalStorageDirectory() + "/Download/" + (u.b(this.adapter.getItem(position).a()) + ".apk");
                        if (u.a(downloadedFile)) {
                            //打开已下载的apk
                            h_2.a(Uri.parse(downloadedFile), outer.getActivity());
                        } else {
                            // 下载
                            Toast.makeText(outer.getActivity(), "已加入下载队列", Toast.LENGTH_SHORT).show();
                            g_2.a().a(outer.packageName, "app");
                            if (u.a(outer.getActivity())) {
                                new Thread(outer.new DownloadTask(outer.getActivity(), this.adapter.getItem(position))).start();
                            } else {
                                Toast.makeText(outer.getActivity(), "下载管理器被关闭，请打开", Toast.LENGTH_SHORT).show();
                                Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.android.providers.downloads", null);
                                in.setData(uri);
                                outer.getActivity().startActivity(in);
                            }
                        }
                    }
                    // Unlike PlayCallbackCounted, this callback always passes the entity to p.a(),
                    // even with an empty package key.
                    k_2.a().a(new PlayCallback(this, position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static q getDbHelper(ItemClickHandler itemClickHandler) {
            return itemClickHandler.dbHelper;
        }

        /**
         * After a play, it builds the entity of the clicked row, raises playCount by one, stores
         * the date plus "num=" and the new count under entity.q through the handler's q, and
         * passes entity, key and count to p.a(). Example: playCount 1 becomes 2 and the stored
         * string ends in "num=2".
         */
        public static class PlayCallback implements k_2.a_2 {
            public final ItemClickHandler handler;
            public final int position;

            public PlayCallback(ItemClickHandler handler, int position) {
                this.handler = handler;
                this.position = position;
            }

            @Override // c.n.h.a.d.k_2.a_2
            public void a(int what) {
                e_2 adModel = handler.outer.toAdEntity(handler.outer.tasks.get(this.position));
                Log.e("DKTMSDK", "DataUtils.getDateToString(System.currentTimeMillis()) -->" + d_2.a(System.currentTimeMillis()));
                Log.e("DKTMSDK", "AdEntity.mPkgName -->" + adModel.q);
                handler.outer.playCount = handler.outer.playCount + 1;
                // getDbHelper returns the q instance the click stored in the handler, so this
                // callback writes through the same store the click read from.
                ItemClickHandler.getDbHelper(handler).a(adModel.q, d_2.a(System.currentTimeMillis()) + "num=" + handler.outer.playCount);
                p.a().a(adModel, adModel.q, handler.outer.playCount);
                Log.e("DKTMSDK", "mNumber -->" + handler.outer.playCount + "--  time" + what);
            }
        }

        /**
         * Works like PlayCallback, except that p.a() is skipped when the package key is null or
         * empty; the new count is stored either way.
         */
        public static class PlayCallbackCounted implements k_2.a_2 {
            public final ItemClickHandler handler;
            public final int position;

            public PlayCallbackCounted(ItemClickHandler handler, int position) {
                this.handler = handler;
                this.position = position;
            }

            @Override // c.n.h.a.d.k_2.a_2
            public void a(int what) {
                e_2 adModel = handler.outer.toAdEntity(handler.outer.tasks.get(this.position));
                Log.e("DKTMSDK", "DataUtils.getDateToString(System.currentTimeMillis()) -->" + d_2.a(System.currentTimeMillis()));
                Log.e("DKTMSDK", "AdEntity.mPkgName -->" + adModel.q);
                handler.outer.playCount = handler.outer.playCount + 1;
                ItemClickHandler.getDbHelper(handler).a(adModel.q, d_2.a(System.currentTimeMillis()) + "num=" + handler.outer.playCount);
                if (!TextUtils.isEmpty(adModel.q)) {
                    p.a().a(adModel, adModel.q, handler.outer.playCount);
                }
                Log.e("DKTMSDK", "mNumber -->" + handler.outer.playCount + "--  time" + what);
            }
        }
    }
}
