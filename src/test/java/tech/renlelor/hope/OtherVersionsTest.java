/*
 * Checks SplashActivity, NewsActivity, GameActivity and the Frag_mediaplayer video ad page against
 * the local AppServer and the TTAdSdk and GameSdk classes the tests set. TTAdSdk.outcome is static
 * and decides how the splash ad ends (filled, error or timeout), so tearDown puts it back to FILL
 * before the next test. Time moves through Servers.idle on the main looper; results are read
 * through Servers.next, expected to give the class name of the next started activity or null, and
 * through the server's records of rewards and ad events.
 */
package tech.renlelor.hope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Servers.idle;
import static testing.Servers.next;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.AppServer;
import tech.renlelor.hope.DqyADVideo.Frag_mediaplayer;
import tech.renlelor.hope.activity.MainActivity;
import testing.Servers;
import vendor.game.sdk.GameSdk;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    AppServer server;
    App app;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TTAdSdk.outcome = TTAdSdk.FILL;
        Servers.stop(server);
    }

    @Test
    public void splashAsksForPermissionsAndGoesToMainOnEveryEndOfTheAd() {
        SplashActivity asking = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash asks for permissions on start, READ_PHONE_STATE first.
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Clears what was started so far so next only sees what follows the grant.
        shadowOf(asking).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with request code 1001 and both permissions granted.
        asking.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asking.splashContainer.getChildAt(0).isAttachedToWindow());
        // Once the ad has run TTSplashAd.SECONDS, MainActivity opens.
        idle(Duration.ofSeconds(TTSplashAd.SECONDS));
        assertEquals(MainActivity.class.getName(), next(asking));
        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Clicking the ad view skips it straight to MainActivity.
        skipped.splashContainer.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), next(skipped));
        TTAdSdk.outcome = TTAdSdk.ERROR;
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With ERROR the splash moves on at once.
        assertEquals(MainActivity.class.getName(), next(failed));
        TTAdSdk.outcome = TTAdSdk.TIMEOUT;
        SplashActivity late = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With TIMEOUT nothing opens at first; three seconds later MainActivity does.
        assertNull(next(late));
        idle(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(late));
    }

    @Test
    public void splashTakesTheInviteCodeFromTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite code sits between cq= and %%, so this clip must give user id 4321.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "%%cq=4321%%"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The code is expected once the window gains focus, so the test reports focus itself.
        splash.onWindowFocusChanged(true);
        assertEquals(Integer.valueOf(4321), app.device.getUserId());
    }

    @Test
    public void newsTwinRewardsARead() throws Exception {
        Intent intent = new Intent(app, NewsActivity.class).putExtra("url", "https://news.example/b")
                .putExtra("httpUrl", "https://news.example/news/reward?news_id=b2&user_id=9");
        NewsActivity reading = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ProgressBar progress = reading.findViewById(R.id.progress_bar);
        // Each poll moves the looper 100 ms until the progress bar starts counting.
        Servers.waitFor(() -> {
            idle(Duration.ofMillis(100));
            return progress.getProgress() > 0;
        });
        // Robolectric's WebView doesn't scroll; a phone's tells the view when the page scrolls.
        java.lang.reflect.Method scrolled = reading.webView.getClass().getMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        scrolled.setAccessible(true);
        // Reports a scroll from top 0 to the view's height, one full view down.
        scrolled.invoke(reading.webView, 0, reading.webView.getHeight(), 0, 0);
        // Twelve seconds of looper time let the read count finish; the reward and its toast
        // follow.
        idle(Duration.ofSeconds(12));
        Servers.waitFor(() -> server.newsRewarded.contains("9:b2") && ShadowToast.getLatestToast() != null);
        org.robolectric.android.controller.ActivityController<NewsActivity> other =
                Robolectric.buildActivity(NewsActivity.class, intent.putExtra("httpUrl", "https://news.example/news/reward?news_id=b3&user_id=9")).setup();
        ProgressBar counting = other.get().findViewById(R.id.progress_bar);
        Servers.waitFor(() -> {
            idle(Duration.ofMillis(100));
            return counting.getProgress() > 0;
        });
        // Destroying mid-count must leave no message 0 pending on the activity's handler.
        other.pause().stop().destroy();
        assertFalse(other.get().handler.hasMessages(0));
    }

    @Test
    public void gameTwinListensToTheHostAndLetsGo() {
        org.robolectric.android.controller.ActivityController<GameActivity> screen =
                Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = screen.get();
        // Setup registers the activity as the SDK's state listener.
        assertSame(game, GameSdk.stateListener);
        ViewGroup host = game.findViewById(R.id.cmgame_sdk_game_view);
        // Two clicks on the host's second child; the log must then show a snake game started and
        // the game list ready.
        host.getChildAt(1).performClick();
        host.getChildAt(1).performClick();
        assertTrue(ShadowLog.getLogsForTag("cmgamesdk_Main2Activity").stream().anyMatch(l -> l.msg.startsWith("play game ：snake")));
        assertTrue(ShadowLog.getLogsForTag("cmgamesdk_Main2Activity").stream().anyMatch(l -> l.msg.equals("onGameListReady")));
        screen.destroy();
        // Destroy must clear both SDK listeners.
        assertNull(GameSdk.stateListener);
        assertNull(GameSdk.playListener);
    }

    /**
     * Builds the page for ad 5/a1 with flag last, hosts it in a bare AppCompatActivity, and
     * commitNow attaches it at once so its views exist on return.
     */
    Frag_mediaplayer play(String flag) {
        Frag_mediaplayer page = new Frag_mediaplayer();
        page.setAdData("https://video.example/ad.mp4", "5", "a1", "https://land.example/", "https://img.example/i.png",
                "Title", "Sub", "4", "120", "End", "0", flag);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void videoAdPlaysCountsDownAndReportsItsShowAndClick() throws Exception {
        // Registers a 3000 ms clip for the ad URL so the shadow MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse("https://video.example/ad.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Frag_mediaplayer page = play("1");
        // After 1.1 s the countdown reads 1, and after 3.1 s the close button shows.
        idle(Duration.ofMillis(1100));
        assertEquals("1", page.countdownText.getText().toString());
        idle(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, page.closeButton.getVisibility());
        Servers.waitFor(() -> server.adEvents.containsKey("show:5:a1"));
        idle(Duration.ofSeconds(3));
        // Three more seconds of looper time and a short real wait give any second show report time
        // to arrive; the count must still be one.
        Thread.sleep(500);
        assertEquals(Integer.valueOf(1), server.adEvents.get("show:5:a1"));
        // With flag 1, playButton opens WebViewActivity on the landing URL.
        page.playButton.performClick();
        Intent landing = shadowOf(page.a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://land.example/", landing.getStringExtra("url"));
        Frag_mediaplayer download = play("0");
        // With flag 0, actionButton starts a download, shows a toast and reports a click.
        download.actionButton.performClick();
        assertEquals("正在下载应用", ShadowToast.getTextOfLatestToast());
        Servers.waitFor(() -> server.adEvents.containsKey("click:5:a1"));
        assertEquals(1, ((org.robolectric.shadows.ShadowDownloadManager) Shadow.extract(
                app.getSystemService(Context.DOWNLOAD_SERVICE))).getRequestCount());
    }
}
