/*
 * Runs the game screen under Robolectric against a local test server. setUp starts the server and
 * opens MainActivity. It then gives the device a fresh user, calls the clickTabBar bridge handler
 * with 2 and opens the first game in the list. The tests play by tapping the floating view and
 * advancing the main looper one second at a time. They set tickCount and openCount directly to
 * skip ahead, then check the fragment's counters and the scores the server records.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.SdkMain;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.application.BaseApplication;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    AppServer server;
    MainActivity activity;
    GameFragment game;
    int user;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        user = server.newUser();
        ((BaseApplication) activity.getApplication()).device.setUser_id(user);
        // Called directly, as the page would call it; the handler only runs once the main looper
        // is idled on the next line.
        activity.webView.callHandler("clickTabBar", "2", "1");
        shadowOf(Looper.getMainLooper()).idle();
        game = activity.homeFragment;
        ViewGroup list = game.getView().findViewById(tech.renlelor.hope.R.id.game_view);
        list.getChildAt(0).performClick();
        // Robolectric doesn't tell the views that the window shows; a phone does, and timers tick then.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    void tap() {
        View floatView = SdkMain.floatView.view;
        // A down and an up at the same time and place make one tap at (1,1) in the view's
        // coordinates.
        long now = SystemClock.uptimeMillis();
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** One second of play; the fragment counts a tick only a real second after the last. */
    void second() {
        // Resetting lastTickTime lets the next timer run pass that check, however little real time
        // has passed.
        game.lastTickTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void floatViewScoresRingsAndOpensTheEggAfterAVideo() throws Exception {
        assertTrue(SdkMain.floatView.view.isAttachedToWindow());
        tap();
        second();
        second();
        assertTrue(game.progressView.progress > 0);
        // Skips ahead so that the next second completes a ring, which the assertion below shows as
        // openCount 1.
        game.tickCount = 41;
        second();
        assertEquals(1, game.openCount);
        // The score reaches the server apart from the looper, so the test waits until 10 points
        // are recorded.
        Servers.waitFor(() -> server.scores.get(user) == 10);
        // Starts from 4, so that the rings completed below bring openCount to the 6 asserted
        // further down.
        game.openCount = 4;
        game.tickCount = 41;
        second();
        second();
        Servers.waitFor(() -> server.scores.get(user) == 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.tickCount = 41;
        second();
        assertEquals(6, game.openCount);
        tap();
        // The tap with openCount at 6 opens the egg; the test waits until the fragment reports it
        // ready and the server holds the higher score.
        Servers.waitFor(() -> game.eggReady);
        Servers.waitFor(() -> server.scores.get(user) == 80);
        // Robolectric ends an animation that repeats forever after one repeat; on a phone the egg's
        // loading animation still runs here, so it runs again.
        game.packetAnimation.playAnimation();
        // Advances at most 3 seconds in 100 ms steps and stops early once openCount resets to 0.
        for (int i = 0; i < 30 && game.openCount != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the reset, the counter shows the first of six.
        assertEquals("1/6", game.countText.getText().toString());
    }

    @Test
    public void leavingTheGameStopsTheTimer() {
        tap();
        second();
        ViewGroup page = game.getView().findViewById(tech.renlelor.hope.R.id.game_view);
        // The second entry leaves the game; the fragment must then stop its timer and take the
        // floating view off the window.
        page.getChildAt(1).performClick();
        assertTrue(game.stopped);
        assertTrue(!SdkMain.floatView.view.isAttachedToWindow());
    }
}
