/*
 * Links the tests to the loopback AppServer. start publishes the server's URL in the hope.server
 * property, and stop clears that property before shutting the server down, so network calls count
 * only between the two. waitFor spins the main looper with short sleeps, which lets OkHttp threads
 * post their results back. call subscribes through the app's lifecycle transformer and
 * BaseObserver, stores the reply or the error text, and waits on that same loop.
 */
package testing;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowLooper;

import app.net.BaseObserver;
import io.reactivex.Observable;
import server.AppServer;

/** Test helper: the server stand-in on loopback, a wait for the app's network callbacks, the main looper's clock. */
public final class Servers {

    public static AppServer start() throws Exception {
        AppServer server = new AppServer().start();
        // Set only after start() returns, so url() already names the bound port.
        System.setProperty(ShadowOkHttpClient.SERVER, server.url());
        return server;
    }

    public static void stop(AppServer server) {
        // Cleared first, so any call made afterwards goes to the real hosts rather than to a
        // closed port.
        System.clearProperty(ShadowOkHttpClient.SERVER);
        server.stop();
    }

    /** Moves the main looper's clock on by the duration, running what falls due. */
    public static void idle(java.time.Duration duration) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }

    /** The class name of the next activity started, or null. */
    public static String next(android.app.Activity activity) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // getComponent() is null for implicit intents such as ACTION_VIEW, so this is meant for
        // explicit starts and throws on an implicit one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each pass. Each pass runs what is due on the main looper
        // and then sleeps 10 ms so background threads can post, which gives up to about a thousand
        // passes before the deadline.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The condition is evaluated once more after the loop, so one that turns true right at the
        // deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Subscribes as the app does and returns the reply, or the error message as a String. */
    public static Object call(Observable<?> observable) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.compose(app.net.LifecycleUtils.untilDestroyTransformer(org.robolectric.RuntimeEnvironment.getApplication()))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void handleSuccess(Object o) {
                        result.set(o);
                    }

                    @Override
                    public void handleError(Throwable throwable, String error) {
                        // A null error message, like a null reply, leaves the reference empty, so
                        // the wait fails with "timed out".
                        result.set(error);
                    }
                });
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
