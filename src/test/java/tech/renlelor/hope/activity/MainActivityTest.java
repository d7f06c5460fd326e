/*
 * Robolectric tests of MainActivity, mostly of the handlers its web page calls through
 * WVJBWebView. Each test gets a fresh local AppServer and a fresh activity. Handlers are called
 * with callback id "7", and their answer is read back as the last evaluated script, of the form
 * window.WVJBCallback("7", value), so most checks look at how it ends. Answers that come after a
 * server reply are awaited with Servers.waitFor instead. Further tests cover the game tab's egg
 * reward, the file chooser and saving a long-pressed image.
 */
package tech.renlelor.hope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.bridge.ResponseCallback;
import server.AppServer;
import tech.renlelor.hope.WebViewActivity;
import tech.renlelor.hope.XianwanActivity;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.wvjb.WVJBWebView;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    AppServer server;
    BaseApplication app;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (BaseApplication) activity.getApplication();
        // Granted after the activity is built, so only the handlers called later run with
        // phone-state access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    /** Calls the handler as the page's JavaScript does and returns the bridge's answer, if any. */
    String js(String name, String data) {
        activity.webView.callHandler(name, data, "7");
        // One idle only runs answers that are already queued; handlers waiting on the server
        // return an older script here, so their tests poll instead.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /**
     * Each call takes the next started intent off the queue, so calls must follow the order in
     * which the screens were opened.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The user handler answers a JSON object with user_id 31, device_id 4 and a token; the device
     * handler carries the same user id.
     */
    @Test
    public void userAndDeviceAnswerTheDevice() {
        app.device.setUser_id(31);
        app.device.setId(4);
        String user = js("user", null);
        assertTrue(user, user.startsWith("window.WVJBCallback && window.WVJBCallback(\"7\", {"));
        assertTrue(user, user.contains("\"user_id\":31") && user.contains("\"device_id\":4") && user.contains("\"token\""));
        assertTrue(js("device", null).contains("\"user_id\":31"));
    }

    /**
     * The page's user id 55 is reported to the server together with the device.
     */
    @Test
    public void giveAppUserIdReportsTheDeviceWithIt() throws Exception {
        js("giveAppUserId", "55");
        Servers.waitFor(() -> !server.devices.isEmpty());
        assertEquals(55, server.devices.values().iterator().next().get("user_id").getAsInt());
    }

    /**
     * readNews, openInWebView, openXianwan and openGame each start their screen carrying the
     * page's data. openInSafari answers null and opens the URL with ACTION_VIEW.
     */
    @Test
    public void screensOpenWithTheirData() {
        js("readNews", "{\"url\":\"https://n.example/a\",\"httpUrl\":\"https://n.example/r?news_id=1&user_id=2\"}");
        Intent news = started();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://n.example/r?news_id=1&user_id=2", news.getStringExtra("httpUrl"));
        js("openInWebView", "\"https://w.example\"");
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://w.example", web.getStringExtra("url"));
        js("openXianwan", null);
        assertEquals(XianwanActivity.class.getName(), started().getComponent().getClassName());
        js("openGame", null);
        assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(js("openInSafari", "\"https://b.example\"").endsWith("null)"));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://b.example", browser.getDataString());
    }

    @Test
    public void installedAppsOpenAndOthersDownload() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.game.one";
        // A package with a launcher activity, so a launch intent for com.game.one can be found;
        // com.game.two is never installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.game.one", "com.game.one.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.game.one", "com.game.one.Main"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        assertTrue(js("isInstalled", "\"com.game.one\"").endsWith("true)"));
        assertTrue(js("isInstalled", "\"com.game.two\"").endsWith("false)"));
        assertTrue(js("func_open_app", "\"com.game.one\"").endsWith("true)"));
        assertEquals("com.game.one", started().getComponent().getPackageName());
        assertTrue(js("func_open_app", "\"com.game.two\"").endsWith("false)"));
        // The answer ends with "7", "<id>"); the regex keeps only the digits, which are the
        // DownloadManager id.
        String id = js("downloadAndInstall", "\"https://d.example/two.apk\"").replaceAll(".*\"7\", \"(\\d+)\"\\)", "$1");
        android.app.DownloadManager.Request request = shadowOf((android.app.DownloadManager)
                app.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequest(Long.parseLong(id));
        assertEquals("https://d.example/two.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        // 50 of 200 bytes gives 50 * 100 / 200 = 25 percent.
        assertTrue(js("downloadProgress", "\"" + id + "\"").endsWith("25)"));
    }

    @Test
    public void usageNeedsAccess() {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // With usage access ignored, usageStats answers -1, applicationAuthority answers false,
        // and the dialog asking for access opens.
        shadowOf(ops).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertTrue(js("usageStats", "\"com.game.one\"").endsWith("-1)"));
        assertTrue(js("applicationAuthority", "\"com.game.one\"").endsWith("false)"));
        assertTrue(activity.usageAccessDialog.isShowing());
        shadowOf(ops).setMode("android:get_usage_stats", Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        android.app.usage.UsageStatsManager usage = app.getSystemService(android.app.usage.UsageStatsManager.class);
        // Foreground at now − 90 s and background at now − 30 s give 90 − 30 = 60, the answer
        // expected below.
        shadowOf(usage).addEvent("com.game.one", now - 90_000, android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.game.one", now - 30_000, android.app.usage.UsageEvents.Event.MOVE_TO_BACKGROUND);
        assertTrue(js("usageStats", "\"com.game.one\"").endsWith("60)"));
        assertTrue(js("applicationAuthority", "\"com.game.one\"").endsWith("true)"));
    }

    /**
     * Friends and Moments become two WeChat requests, the session scene and then the timeline
     * scene, carrying the page's URL, title and a thumbnail. The QQ friend share is counted in
     * c.s.d.b_2.shares before and after, so entries left by other tests do not matter.
     */
    @Test
    public void shareGoesToWeChatOrQQ() {
        WXAPIFactory.Api wx = (WXAPIFactory.Api) app.wxApi;
        String page = "{\"url\":\"https://s.example\",\"title\":\"T\",\"content\":\"C\",\"image\":\"https://s.example/i.png\"}";
        js("ShareClass", "{\"jump2WechatFriends\":" + page + "}");
        js("ShareClass", "{\"jump2WechatMoments\":" + page + "}");
        SendMessageToWX.Req friends = (SendMessageToWX.Req) wx.sent.get(wx.sent.size() - 2);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) wx.sent.get(wx.sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("https://s.example", friends.message.mediaObject.webpageUrl);
        assertEquals("T", friends.message.title);
        assertNotNull(friends.message.thumbData);
        int shares = c.s.d.b_2.shares.size();
        js("ShareClass", "{\"jump2QQFriend\":" + page + "}");
        assertEquals(shares + 1, c.s.d.b_2.shares.size());
        assertEquals("https://s.example", c.s.d.b_2.shares.get(shares).getString("targetUrl"));
    }

    @Test
    public void logoutForgetsTheDeviceAndGoesToWeChatLogin() throws Exception {
        app.device.setUser_id(8);
        // A saved device file is written first so the test can see logout delete it.
        File saved = new File(app.getFilesDir(), "device.json");
        Files.writeString(saved.toPath(), "{}");
        js("logout", null);
        assertFalse(saved.exists());
        assertNull(app.device.getUser_id());
        // After logout the app asks for a WeChat login again and MainActivity finishes.
        assertEquals(WeChatLoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * openSHANYAN answers after a server reply, with a bare number that is the new user's id; that
     * user has a score entry and is the one the device is reported with.
     */
    @Test
    public void oneKeyLoginAnswersTheServersUser() throws Exception {
        activity.webView.callHandler("openSHANYAN", null, "7");
        // Waits for an answer ending in "7", then digits and a closing bracket; the next lines
        // pull the digits out with the same pattern.
        Servers.waitFor(() -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript()).matches(".*\"7\", \\d+\\)"));
        String answer = shadowOf(activity.webView).getLastEvaluatedJavascript();
        int user = Integer.parseInt(answer.replaceAll(".*\"7\", (\\d+)\\)", "$1"));
        assertTrue(server.scores.containsKey(user));
        Servers.waitFor(() -> !server.devices.isEmpty());
        assertEquals(user, server.devices.values().iterator().next().get("user_id").getAsInt());
    }

    /**
     * Both reward-video handlers answer true, and the loading dialog's state afterwards is checked
     * through loadingDialog.b().
     */
    @Test
    public void rewardVideosAnswerTrueOnReward() throws Exception {
        assertTrue(js("showGDTRewardAdView", "{\"task\":1}").endsWith("true)"));
        shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(js("showRewardVideo", "{\"task\":2}").endsWith("true)"));
        assertFalse(activity.loadingDialog.b());
    }

    @Test
    public void kuaishouRewardIsVerifiedByTheServer() throws Exception {
        // A user the server knows gets the reward confirmed (true); the unknown user 999999 gets
        // false.
        app.device.setUser_id(server.newUser());
        activity.webView.callHandler("openKuaiShouVideoAd", null, "7");
        Servers.waitFor(() -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript()).endsWith("true)"));
        app.device.setUser_id(999999);
        activity.webView.callHandler("openKuaiShouVideoAd", null, "7");
        Servers.waitFor(() -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript()).endsWith("false)"));
    }

    @Test
    public void kuaishouWithoutAnAdClosesTheSpinnerAndAnswersFalse() {
        // A fresh loading dialog is put in place first, so the check below sees it closed by the
        // callback.
        activity.loadingDialog = c.j.a.f_2.a(activity).c();
        java.util.List<Boolean> answers = new java.util.ArrayList<>();
        new app.main.ResourceLoadCallback(activity, new app.listener.ActionListener() {
            @Override
            public void onLoginResult(int userId) {
            }

            @Override
            public void onRewardResult(boolean rewarded) {
                answers.add(rewarded);
            }
        }).a(java.util.Collections.emptyList());
        assertFalse(activity.loadingDialog.b());
        assertEquals(java.util.List.of(false), answers);
    }

    /**
     * Type "1" sends the WeChat auth request and leaves the page's callback on the bus as a sticky
     * ResponseCallback for the WeChat entry screen to answer. Type "2" opens the phone screen with
     * the channel "bind".
     */
    @Test
    public void bindAccountGoesToWeChatOrThePhoneScreenWithTheCallback() {
        WXAPIFactory.Api wx = (WXAPIFactory.Api) app.wxApi;
        js("bindAccount", "1");
        assertEquals("dqy_login", ((SendAuth.Req) wx.sent.get(wx.sent.size() - 1)).state);
        assertTrue(EventBus.getDefault().getStickyEvent(WVJBWebView.WVJBResponseCallback.class) instanceof ResponseCallback);
        js("bindAccount", "2");
        Intent phone = started();
        assertEquals(TelePhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("bind", phone.getStringExtra("channel"));
    }

    @Test
    public void gameTabBringsTheGameFragmentToFront() {
        // Tab 2 enters the game: homeFragment is added and the fragment container is moved to the
        // top of its parent; tab 1 puts mainLayer back on top.
        js("clickTabBar", "2");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.inGame);
        assertTrue(activity.homeFragment.isAdded());
        android.view.ViewGroup layers = (android.view.ViewGroup) activity.fragmentContainer.getParent();
        assertEquals(activity.fragmentContainer, layers.getChildAt(layers.getChildCount() - 1));
        js("clickTabBar", "1");
        assertFalse(activity.inGame);
        assertEquals(activity.mainLayer, layers.getChildAt(layers.getChildCount() - 1));
    }

    /**
     * The splash handler posts the task type as a sticky String, which SplashTaskActivity reads,
     * and opens it. The handler with the empty name passes the user id to YwSDK as the string "66"
     * and opens its web screen.
     */
    @Test
    public void splashAdAndTheBlankNamedHandlerOpenTheirScreens() {
        js("showGDTSplashAdView", "\"ylh-task\"");
        assertEquals("ylh-task", EventBus.getDefault().getStickyEvent(String.class));
        assertEquals(SplashTaskActivity.class.getName(), started().getComponent().getClassName());
        app.device.setUser_id(66);
        js("", null);
        assertEquals("66", YwSDK.mediaUserId);
        assertEquals(YwSDK_WebActivity.class.getName(), started().getComponent().getClassName());
    }

    void tap(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, so the down and up go through the activity's
        // normal touch dispatch and land on the view.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Plays on, tapping every few seconds as a player does, until the egg reaches the stage. */
    void playUntilStage(int stage) {
        // Steps of 50 ms, with a tap every 100 steps (5 s); after 800 steps (40 s) it stops, and
        // the assert then fails.
        for (int step = 1; activity.stage != stage && step < 800; step++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (step % 100 == 0 && activity.stage != stage) {
                tap(activity.dragLayout);
            }
        }
        assertEquals(stage, activity.stage);
    }

    /**
     * One egg round: ring 1 scores 10 and rings 2 to 5 bring the total to 50. The sixth ring
     * scores nothing and clears the counter text; a tap then plays a video and adds 60, for 110.
     * The egg then returns to stage 0, showing 1/6.
     */
    @Test
    public void rewardEggScoresEachRingAndOpensOnTheSixthAfterAVideo() throws Exception {
        int user = server.newUser();
        app.device.setUser_id(user);
        js("clickTabBar", "2");
        // Robolectric doesn't tell the views that the window shows; a phone does, and timers tick then.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        tap(activity.dragLayout);
        // Twenty seconds without a tap pause the timer; the next tap resumes it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        assertTrue(activity.timerPaused);
        tap(activity.dragLayout);
        assertFalse(activity.timerPaused);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(activity.progressView.progress > 0);
        java.util.Set<String> tips = new java.util.HashSet<>();
        // Keeps every tip shown while the egg animates, so the +10 tip can be checked after all
        // the rings.
        activity.eggAnimation.addAnimatorUpdateListener(a -> tips.add(activity.tipText.getText().toString()));
        playUntilStage(1);
        Servers.waitFor(() -> "10".equals(activity.lastScore));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("2/6", activity.countText.getText().toString());
        assertEquals(10, (int) server.scores.get(user));
        for (int stage = 2; stage <= 6; stage++) {
            // The tick counter is moved ahead before each ring so the loop finishes it sooner.
            activity.tickCount = 21;
            playUntilStage(stage);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        Servers.waitFor(() -> server.scores.get(user) == 50);
        assertTrue(tips.toString(), tips.contains("+10"));
        assertEquals("", activity.countText.getText().toString());
        tap(activity.dragLayout);
        Servers.waitFor(() -> activity.rewardPending || activity.stage == 0);
        Servers.waitFor(() -> server.scores.get(user) == 110);
        assertFalse(activity.loadingDialog.b());
        // Robolectric ends an animation that repeats forever after one repeat; on a phone the egg's
        // loading animation still runs here, so it runs again.
        activity.eggAnimation.playAnimation();
        // Gives the reset up to 30 × 100 ms = 3 s to bring the egg back to stage 0.
        for (int i = 0; i < 30 && activity.stage != 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(0, activity.stage);
        assertEquals("1/6", activity.countText.getText().toString());
        assertFalse(activity.rewardPending);
    }

    @Test
    public void imageChooserHandsThePickOrNothingToThePage() {
        android.webkit.WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        java.util.List<android.net.Uri[]> picks = new java.util.ArrayList<>();
        // The chooser callback only adds what the activity hands back, so picks shows both a real
        // pick and a null.
        assertTrue(chrome.onShowFileChooser(activity.webView, picks::add, null));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picks.get(0)[0]);
        chrome.onShowFileChooser(activity.webView, picks::add, null);
        // A cancelled chooser hands the page null, not an empty array.
        shadowOf(activity).receiveResult(started(), android.app.Activity.RESULT_CANCELED, null);
        assertNull(picks.get(1));
    }

    @Test
    public void longPressSavesADataImageToPictures() throws Exception {
        // A 4×4 PNG encoded as a base64 data URL is the image the long press hits.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        shadowOf(activity.webView).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, data));
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Inserts a row of the test's own to learn the last id; the app's insert is expected to
        // get the next id, whose output stream is captured so the written bytes can be seen.
        long last = android.content.ContentUris.parseId(app.getContentResolver().insert(images, new android.content.ContentValues()));
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        resolver.registerOutputStream(android.content.ContentUris.withAppendedId(images, last + 1), saved);
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        Servers.waitFor(() -> saved.size() > 0 && !shadowOf(app).getBroadcastIntents().isEmpty());
        // Insert 0 is the test's own row, so the app's row is at index 1, and it must be saved as
        // JPEG.
        assertEquals("image/jpeg", resolver.getInsertStatements().get(1).getContentValues()
                .getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        // After writing, the app broadcasts a media scan so the picture shows up in the gallery.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
