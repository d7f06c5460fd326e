/*
 * Tests TaskListActivity and its two fragments against local SQLite data: setUp seeds three
 * untried tasks and one tried game, and each test opens the activity, reads or taps rows, and
 * checks tabs, launches, toasts, tables and downloads. The tests expect rows in insertion order,
 * so untried position 0 is com.trial.one, 1 is com.trial.two and 2 is com.trial.three. Taps go
 * through play, and the main looper is idled so posted work has run before asserting. The tried
 * list loads off the main thread, and one test checks its adapter changes only on the main thread.
 */
package com.tencent.tmsecure.dksdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import c.n.h.a.d.d_2;
import c.n.h.a.d.i_2;
import c.n.h.a.d.q;
import c.n.h.a.d.s;

import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.util.MyAppService;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both helpers are closed once the rows are written; the activity later opens the same
        // database files by name.
        try (s tasks = new s(app, "TaskLists.db", null, 1); i_2 tried = new i_2(app, "GameSuccess.db", null, 1)) {
            SQLiteDatabase untried = tasks.getWritableDatabase();
            untried.insert("TaskLists", null, row("com.trial.one", "Trial One", "https://dl.example/one.apk"));
            untried.insert("TaskLists", null, row("com.trial.two", "Trial Two", "https://dl.example/two.apk"));
            untried.insert("TaskLists", null, row("com.trial.three", "Trial Three", "https://dl.example/three.apk"));
            // The tried table gets a single row, which is why the second tab expects exactly one
            // entry.
            tried.getWritableDatabase().insert("GameSuccess", null, row("com.tried.one", "Tried One", "https://dl.example/t.apk"));
        }
    }

    static ContentValues row(String pkg, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("mPkgName", pkg);
        values.put("mMainTitle", title);
        values.put("mSubTitle", title + " sub");
        values.put("mIconUrl", "https://dl.example/" + pkg + ".png");
        values.put("mDownloadUrl", url);
        values.put("mStyleId", 1);
        return values;
    }

    TaskListActivity open() {
        Intent intent = new Intent(app, TaskListActivity.class).putExtra("time", 5);
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // what the fragments posted, so their lists are filled on return.
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static UntriedTaskFragment untried(TaskListActivity list) {
        // Picks the fragment by type; get() throws NoSuchElementException if no such fragment is
        // attached.
        return (UntriedTaskFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UntriedTaskFragment).findFirst().get();
    }

    static void play(UntriedTaskFragment fragment, int position) {
        // Asks the adapter for a fresh row view at the position and clicks its task_play button
        // directly, so the row need not be laid out on screen.
        fragment.listView.getAdapter().getView(position, null, fragment.listView).findViewById(R.id.task_play).performClick();
    }

    @Test
    public void tabsListTheirRowsAndFollowTapsAndSwipes() throws Exception {
        TaskListActivity list = open();
        assertEquals(3, untried(list).listView.getAdapter().getCount());
        // The selected tab is red and the other black; a click or a page change must move both the
        // page and the colors.
        assertEquals(Color.RED, list.firstTab.getCurrentTextColor());
        list.secondTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.viewPager.getCurrentItem());
        assertEquals(Color.RED, list.secondTab.getCurrentTextColor());
        assertEquals(Color.BLACK, list.firstTab.getCurrentTextColor());
        TriedGameFragment tried = (TriedGameFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TriedGameFragment).findFirst().get();
        // Waits for the worker-thread load to give the list its one row, the GameSuccess entry
        // seeded in setUp.
        Servers.waitFor(() -> tried.gameList.getAdapter() != null && tried.gameList.getAdapter().getCount() == 1);
        // The rows are read on a worker thread; the list takes them only on the main thread.
        android.widget.ListAdapter shown = tried.gameList.getAdapter();
        // Loads again and watches for up to 1000 × 10 ms = 10 s; the loop ends early once the
        // adapter is replaced or the main looper has work queued.
        tried.loadGames();
        for (int i = 0; i < 1000 && tried.gameList.getAdapter() == shown && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // The test thread never idles the looper in the loop, so an unchanged adapter here shows
        // the worker posted the update instead of setting it from its own thread.
        assertTrue(tried.gameList.getAdapter() == shown);
        // Once the posted update runs, a new adapter appears with the same single row.
        Servers.waitFor(() -> tried.gameList.getAdapter() != shown && tried.gameList.getAdapter().getCount() == 1);
        // Changing the page directly, as a swipe does, turns the colors back.
        list.viewPager.setCurrentItem(0);
        assertEquals(Color.RED, list.firstTab.getCurrentTextColor());
        assertEquals(Color.BLACK, list.secondTab.getCurrentTextColor());
    }

    @Test
    public void anInstalledTaskIsLaunchedAndWatchedThenTriedOnlyOnceADay() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.trial.one";
        // Installs com.trial.one with a MAIN/LAUNCHER activity so the package manager can resolve
        // a launch intent for it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName("com.trial.one", "com.trial.one.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        MyAppService watcher = Robolectric.buildService(MyAppService.class).create().get();
        // bindService for MyAppService is answered with this service's binder, so its state can be
        // read through watcher.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyAppService.class),
                watcher.onBind(new Intent()));
        TaskListActivity list = open();
        UntriedTaskFragment fragment = untried(list);
        play(fragment, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Playing an installed task starts the app itself and MyAppService, which records the
        // package it watches.
        assertEquals("com.trial.one", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(MyAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.trial.one", watcher.watched);
        // After five seconds of looper time the record read through q.a(app) for the package ends
        // in num=1, and a service connection has been unbound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(q.a(app).a("com.trial.one").endsWith("num=1"));
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
        play(fragment, 0);
        // A second play on the same day only shows the already-tried-today toast.
        assertEquals("今日已试玩，请明日继续", ShadowToast.getTextOfLatestToast());
        // Storing today's prefix from d_2.a followed by num=4 makes the next play answer 已试玩3次
        // instead.
        q.a(app).a("com.trial.one", d_2.a(System.currentTimeMillis()) + "num=4");
        play(fragment, 0);
        assertEquals("已试玩3次", ShadowToast.getTextOfLatestToast());
        // The played task must have left TaskLists and appear once in GameSuccess.
        SQLiteDatabase tasks = new s(app, "TaskLists.db", null, 1).getReadableDatabase();
        assertEquals(0, tasks.rawQuery("select * from TaskLists where mPkgName = ?", new String[]{"com.trial.one"}).getCount());
        SQLiteDatabase tried = new i_2(app, "GameSuccess.db", null, 1).getReadableDatabase();
        assertEquals(1, tried.rawQuery("select * from GameSuccess where mPkgName = ?", new String[]{"com.trial.one"}).getCount());
    }

    @Test
    public void aMissingTaskIsDownloadedOrItsDownloadInstalled() throws Exception {
        TaskListActivity list = open();
        UntriedTaskFragment fragment = untried(list);
        File downloaded = new File(Environment.getExternalStorageDirectory() + "/Download/three.apk");
        downloaded.getParentFile().mkdirs();
        // createNewFile must return true, so the file must not exist before the test.
        assertTrue(downloaded.createNewFile());
        // With three.apk already in Download, playing row 2 opens the package installer on that
        // file rather than downloading it.
        play(fragment, 2);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("three.apk"));
        // Row 1 has no file, so it is queued with DownloadManager.
        play(fragment, 1);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Servers.waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        // The request id is not known here, so ids 0 to 9 are probed for the one request.
        DownloadManager.Request request = java.util.stream.LongStream.range(0, 10).mapToObj(shadowOf(downloads)::getRequest)
                .filter(java.util.Objects::nonNull).findFirst().get();
        assertEquals("https://dl.example/two.apk", shadowOf(request).getUri().toString());
        // Marking the request successful lets the fragment's adManager record com.trial.two as
        // downloaded.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Servers.waitFor(() -> fragment.adManager.downloaded.containsKey("com.trial.two"));
    }
}
