/*
 * Robolectric tests for the screens the home page opens: reading a news item for a reward, the
 * Xianwan offer wall, the circle game and the task splash ad. Each test gets a fresh local
 * AppServer from testing.Servers and stops it afterwards. Servers.idle lets time pass, and
 * Servers.waitFor waits until a condition holds, for effects that land after a server reply.
 * SplashAD.noFill is static, so it is shared across tests and is reset after each one.
 */
package tech.renlelor.hope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Servers.idle;
import static testing.Servers.next;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.game.sdk.SdkMain;
import com.qq.e.ads.splash.SplashAD;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import tech.renlelor.hope.R;
import tech.renlelor.hope.XianwanActivity;
import tech.renlelor.hope.application.BaseApplication;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Fresh for each test, so counters such as newsRewarded, scores and dailyCircles start empty.
     */
    AppServer server;
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        // Cast so the tests can write the user id and IMEI through app.device.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // A test that left noFill true would make every later splash in the same JVM come up
        // without an ad.
        SplashAD.noFill = false;
        Servers.stop(server);
    }

    /**
     * The reward URL carries user_id=5, so the server records a reward for item n1 under the key
     * "5:n1", which the first test checks.
     */
    Intent news(String newsId) {
        return new Intent(app, NewsActivity.class).putExtra("url", "https://news.example/a/" + newsId)
                .putExtra("httpUrl", "https://news.example/news/reward?news_id=" + newsId + "&user_id=5");
    }

    /**
     * Progress climbs with time alone only to 80, and the last part needs the page scrolled past
     * half. The reward is then paid once, and reopening the same item shows the checked icon and
     * does not count at all.
     */
    @Test
    public void newsIsRewardedOnceAfterReadingHalfWay() throws Exception {
        NewsActivity reading = Robolectric.buildActivity(NewsActivity.class, news("n1")).setup().get();
        ProgressBar progress = reading.findViewById(R.id.progress);
        // Waits in 100 ms steps until counting has begun, so the 20 seconds below start from a
        // screen that is already counting.
        Servers.waitFor(() -> {
            idle(Duration.ofMillis(100));
            return progress.getProgress() > 0;
        });
        idle(Duration.ofSeconds(20));
        // Twenty seconds without a scroll leave the bar at 80, not 100.
        assertEquals(80, progress.getProgress());
        // Robolectric's WebView doesn't scroll; a phone's tells the view when the page scrolls.
        java.lang.reflect.Method scrolled = reading.webView.getClass().getMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        scrolled.setAccessible(true);
        // Reports the page's top as scrolled down by the view's full height, which must set
        // halfScrolled.
        scrolled.invoke(reading.webView, 0, reading.webView.getHeight(), 0, 0);
        assertTrue(reading.halfScrolled);
        // With the half-way scroll done, three more seconds take the bar from 80 to 100, and that
        // triggers the reward request.
        idle(Duration.ofSeconds(3));
        assertEquals(100, progress.getProgress());
        // The toast appears once the reward reply has come back, so the server set can be checked
        // after it.
        Servers.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(server.newsRewarded.contains("5:n1"));
        // Same item n1 again: the server already holds "5:n1", so the icon turns to the checked
        // drawable and the bar stays at 0.
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class, news("n1")).setup().get();
        ImageView mark = again.findViewById(R.id.image);
        Servers.waitFor(() -> {
            idle(Duration.ofMillis(100));
            return mark.getDrawable() != null;
        });
        // getCreatedFromResId names the resource the drawable was built from, which is how the
        // checked icon is told apart.
        assertEquals(R.drawable.news_icon_checked, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(0, ((ProgressBar) again.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void newsStopsCountingWhenTheSystemDestroysTheScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<NewsActivity> screen =
                Robolectric.buildActivity(NewsActivity.class, news("n2")).setup();
        ProgressBar progress = screen.get().findViewById(R.id.progress);
        Servers.waitFor(() -> {
            idle(Duration.ofMillis(100));
            return progress.getProgress() > 0;
        });
        // Drives the lifecycle as the system does when it reclaims the screen; the progress
        // handler must then hold no pending message with what 0, or it would keep ticking for a
        // dead activity.
        screen.pause().stop().destroy();
        assertFalse(screen.get().progressHandler.hasMessages(0));
    }

    @Test
    public void xianwanLoadsTheSignedWallAndAnswersOnlyOnItsHomePage() throws Exception {
        // User 12 and this IMEI show up both in the query string and in the signed digest.
        app.device.setUser_id(12);
        app.device.setImei("860000000000001");
        XianwanActivity wall = Robolectric.buildActivity(XianwanActivity.class).setup().get();
        // Expected keycode: the MD5 of the app id string, the IMEI, a "2", the user id 12 and the
        // app key string, printed as 32 lowercase hex digits. BigInteger(1, …) reads the digest as
        // positive, and %032x pads it so leading zero bytes are not lost.
        String keycode = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                ("YOUR_XIANWAN_APPID8600000000000012" + "12YOUR_XIANWAN_APPKEY").getBytes(StandardCharsets.UTF_8))));
        String url = shadowOf(wall.webView).getLastLoadedUrl();
        // Passing url as the message shows the loaded URL when the suffix does not match.
        assertTrue(url, url.endsWith("appsign=12&deviceid=860000000000001&keycode=" + keycode));
        // The wall's page reaches the activity through the interface registered under the name
        // "android".
        XianwanActivity.JsInterface js = (XianwanActivity.JsInterface) shadowOf(wall.webView).getJavascriptInterface("android");
        // Once a page other than the wall has started, CheckInstall must not answer, so the last
        // loaded URL stays the wall URL.
        shadowOf(wall.webView).getWebViewClient().onPageStarted(wall.webView, "https://other.example/x", null);
        js.CheckInstall("com.none");
        // The answer, if any, is posted to the main looper, so it must be run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(wall.webView).getLastLoadedUrl());
        shadowOf(wall.webView).getWebViewClient().onPageStarted(wall.webView, url, null);
        js.CheckInstall("com.none");
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the wall's own page the answer comes as a javascript: URL, with 0 because
        // com.none is not installed.
        assertEquals("javascript:CheckInstall_Return(0)", shadowOf(wall.webView).getLastLoadedUrl());
    }

    @Test
    public void gameScreenScoresThroughTheFloatViewUntilTheLimit() throws Exception {
        int user = server.newUser();
        app.device.setUser_id(user);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ((ViewGroup) game.findViewById(R.id.game_view)).getChildAt(0).performClick();
        // Robolectric does not tell the views that the window shows; without this the float view
        // and the timer would not run.
        game.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View floatView = SdkMain.floatView.view;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time make a tap on the SDK's float view.
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Moving the tick counter to 41 and clearing the last tick time makes one second of idle
        // finish a circle, which the server scores at 10.
        game.tickCount = 41;
        game.lastTickTime = 0;
        idle(Duration.ofSeconds(1));
        assertEquals(1, game.circleCount);
        Servers.waitFor(() -> server.scores.get(user) == 10);
        // Starting from 5 circles, the next one makes 6; the tap that follows claims a reward, and
        // the toast announces 60 coins.
        game.circleCount = 5;
        game.timer.start();
        game.tickCount = 41;
        game.lastTickTime = 0;
        idle(Duration.ofSeconds(1));
        assertEquals(6, game.circleCount);
        now = SystemClock.uptimeMillis();
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Servers.waitFor(() -> "恭喜获得60金币".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(game.rewardPending);
        // The server now reports the daily limit as 2 circles, so the next scored circle sets
        // limitReached.
        server.dailyCircles = 2;
        game.timer.start();
        game.tickCount = 41;
        game.lastTickTime = 0;
        idle(Duration.ofSeconds(1));
        Servers.waitFor(() -> game.limitReached);
        // With the limit reached, a restarted timer only shows the limit text in countText.
        game.timer.start();
        idle(Duration.ofSeconds(1));
        assertEquals("奖励已上限", game.countText.getText().toString());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Cleared after sending the broadcast, so only the screen-off receiver, run by the idle
        // below, can set it true again.
        game.stopped = false;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.stopped);
    }

    @Test
    public void taskSplashReportsAClickWithItsTaskTypeOrClosesWithoutAnAd() throws Exception {
        // Sticky, so the splash activity created next can read it as its task type.
        EventBus.getDefault().postSticky("task-7");
        Intent ylh = new Intent(app, SplashTaskActivity.class).putExtra("type", "ylh");
        SplashTaskActivity splash = Robolectric.buildActivity(SplashTaskActivity.class, ylh).setup().get();
        // The loading dialog is shown while the ad loads, and the call on it below must return
        // false once the ad view is in the container.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().contains(splash.loadingDialog.dialog));
        assertFalse(splash.loadingDialog.b());
        assertEquals("广告", ((android.widget.TextView) splash.splashContainer.getChildAt(0)).getText().toString());
        assertEquals("task-7", splash.taskType);
        // Clicking the ad reports a reward to the server carrying the task type "task-7".
        splash.splashContainer.getChildAt(0).performClick();
        Servers.waitFor(() -> server.rewardReports.containsValue("task-7"));
        // With no ad to fill the request, the screen finishes and shows the load-failure toast.
        SplashAD.noFill = true;
        SplashTaskActivity empty = Robolectric.buildActivity(SplashTaskActivity.class, ylh).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isFinishing());
        assertEquals("资源加载失败，请重试", ShadowToast.getTextOfLatestToast());
        // Only the "ylh" type creates a SplashAD; any other type leaves splashAD null.
        SplashTaskActivity blank = Robolectric.buildActivity(SplashTaskActivity.class,
                new Intent(app, SplashTaskActivity.class).putExtra("type", "other")).setup().get();
        assertNull(blank.splashAD);
    }
}
