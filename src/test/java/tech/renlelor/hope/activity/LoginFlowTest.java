/*
 * Robolectric tests of the way into the app: the cold-start permission dialog, the splash ad,
 * phone-number entry, the captcha page, SMS-code login, WeChat login, and binding a phone or
 * WeChat account for the web page. Each test gets a fresh local AppServer and clears the EventBus
 * sticky events, because a bind callback travels to the login screens as a sticky event.
 * Servers.next gives the class name of the activity an activity started next, or null when it
 * started none. SplashAD.noFill is static and is reset after each test.
 */
package tech.renlelor.hope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Servers.idle;
import static testing.Servers.next;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.wxapi.WXEntryActivity;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * The three permissions the cold start asks for, in the order the result arrays below answer
     * them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    AppServer server;
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The bus outlives a test's application: callbacks that earlier tests left on it go.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        SplashAD.noFill = false;
        Servers.stop(server);
    }

    /**
     * Denying everything opens a second dialog and keeps the permission dialog up; granting
     * everything closes it and moves on to WeChat login, since no user is stored.
     */
    @Test
    public void coldStartAsksForPermissionsThenGoesToWeChatLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.permissionDialog.isShowing());
        splash.permissionDialog.findViewById(R.id.enterPersion).performClick();
        // The request code is checked here because the results below are passed back under the
        // same code, 1001.
        assertEquals(1001, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        int denied = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{denied, denied, denied});
        Dialog settings = ShadowDialog.getLatestDialog();
        // The dialog shown last is a different one from the permission dialog, and both are
        // showing.
        assertTrue(settings != splash.permissionDialog && settings.isShowing());
        assertTrue(splash.permissionDialog.isShowing());
        // Both the shadow application and the result array report the permissions as granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        int granted = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{granted, granted, granted});
        assertFalse(splash.permissionDialog.isShowing());
        assertEquals(WeChatLoginActivity.class.getName(), next(splash));
    }

    /**
     * With permissions granted and a user stored, the splash shows its ad and then opens
     * MainActivity. It still opens MainActivity within a second when no ad comes, without
     * retrying. Started with the Foreground extra, it only finishes after the ad and starts
     * nothing.
     */
    @Test
    public void aUserSeesTheSplashAdThenMainEvenWhenNoAdComes() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        app.device.setUser_id(3);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告", ((TextView) splash.splashContainer.getChildAt(0)).getText().toString());
        // SplashAD.SECONDS is how long the ad stays up before the splash moves on.
        idle(Duration.ofSeconds(SplashAD.SECONDS));
        assertEquals(MainActivity.class.getName(), next(splash));
        SplashAD.noFill = true;
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next(again));
        // A missing ad leads straight on to MainActivity; retryCount stays 0.
        assertEquals(0, again.retryCount);
        SplashAD.noFill = false;
        Intent foreground = new Intent(app, SplashActivity.class).putExtra("Foreground", true);
        SplashActivity ad = Robolectric.buildActivity(SplashActivity.class, foreground).setup().get();
        idle(Duration.ofSeconds(SplashAD.SECONDS));
        assertTrue(ad.isFinishing());
        // null here means the foreground splash started no activity.
        assertEquals(null, next(ad));
    }

    /**
     * Ten digits keep the button off and eleven turn it on. The agreement box must be ticked
     * before anything is sent. An unregistered number gets a dialog offering registration, and a
     * registered one goes through the captcha page to the code screen.
     */
    @Test
    public void phoneNumberIsCheckedBeforeTheCaptcha() throws Exception {
        TelePhoneActivity phone = Robolectric.buildActivity(TelePhoneActivity.class).setup().get();
        phone.phone.setText("1380000000");
        assertFalse(phone.next.isEnabled());
        phone.phone.setText("13800000000");
        assertTrue(phone.next.isEnabled());
        phone.next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先同意用户协议和隐私条款", ShadowToast.getTextOfLatestToast());
        phone.checkBox.setChecked(true);
        phone.next.performClick();
        // The number is not yet on the server, so the reply opens a dialog holding the go_regist
        // button.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.go_regist));
        // Registering the number on the server makes the same press go on to the captcha page.
        server.mobiles.put("13800000000", server.newUser());
        phone.next.performClick();
        Servers.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent captcha = shadowOf(phone).getNextStartedActivity();
        assertEquals(UserPrivacyActivity.class.getName(), captcha.getComponent().getClassName());
        UserPrivacyActivity privacy = Robolectric.buildActivity(UserPrivacyActivity.class, captcha).setup().get();
        // Answers the captcha page's bridge handler as the captcha script does, with a ticket and
        // a random string in JSON and callback id "1".
        privacy.webView.callHandler("TencentCaptcha", "{\"ticket\":\"t1\",\"randstr\":\"r1\"}", "1");
        Servers.waitFor(privacy::isFinishing);
        Intent code = shadowOf(privacy).getNextStartedActivity();
        assertEquals(TelePhoneLoginActivity.class.getName(), code.getComponent().getClassName());
        // The code screen must receive the number typed on the first screen.
        assertEquals("13800000000", code.getStringExtra("phone"));
    }

    /**
     * Opens the code screen for a number and returns only after the server holds a code for it and
     * the sent toast has shown, so callers can read the code from server.smsCodes. With bind true
     * the intent carries "bind" as the string "true".
     */
    TelePhoneLoginActivity codeScreen(String phone, boolean bind) throws Exception {
        Intent intent = new Intent(app, TelePhoneLoginActivity.class).putExtra("phone", phone)
                .putExtra("uaToken", "ua").putExtra("webUmidToken", "umid");
        if (bind) {
            intent.putExtra("bind", "true");
        }
        TelePhoneLoginActivity login = Robolectric.buildActivity(TelePhoneLoginActivity.class, intent).setup().get();
        Servers.waitFor(() -> server.smsCodes.containsKey(phone) && "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    static void type(TelePhoneLoginActivity login, String code) {
        ((EditText) login.codeInput.findViewById(R.id.et_input)).setText(code);
    }

    /**
     * The resend countdown counts down in seconds and turns into the resend label after 31 s. A
     * voice code replaces the SMS code, a wrong code shows an error toast, and the right one logs
     * in. MainActivity opens, the WeChat and phone screens still open behind it are finished, and
     * the device is registered under the number's user.
     */
    @Test
    public void aFullCodeLogsInAndClosesTheWayIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // These two screens are started first so the test can check that a finished login closes
        // them.
        WeChatLoginActivity wechat = Robolectric.buildActivity(WeChatLoginActivity.class).setup().get();
        TelePhoneActivity phone = Robolectric.buildActivity(TelePhoneActivity.class).setup().get();
        TelePhoneLoginActivity login = codeScreen("13900000000", false);
        assertTrue(login.resendView.getText().toString().matches("\\d+s"));
        // Past the countdown, so the resend and voice-code actions are usable again.
        idle(Duration.ofSeconds(31));
        assertEquals("重新发送", login.resendView.getText().toString());
        String first = server.smsCodes.get("13900000000");
        login.voiceCodeView.performClick();
        Servers.waitFor(() -> login.voiceCodeView.getText().toString().matches("\\d+s"));
        // The voice request issues a new code, so the first one no longer matches.
        assertFalse(first.equals(server.smsCodes.get("13900000000")));
        // Types a code sure to be wrong: 111111 if the current code happens to be 000000,
        // otherwise 000000.
        type(login, "000000".equals(server.smsCodes.get("13900000000")) ? "111111" : "000000");
        Servers.waitFor(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, server.smsCodes.get("13900000000"));
        Servers.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(wechat.isFinishing() && phone.isFinishing());
        int user = server.mobiles.get("13900000000");
        // The device id is set only after the device has been reported, which happens after the
        // reply, so it is awaited.
        Servers.waitFor(() -> app.device.getId() != null);
        assertEquals(user, server.devices.get(app.device.getId()).get("user_id").getAsInt());
    }

    /**
     * Three binds through the page's bindAccount handler with type "2". A free number is bound and
     * the page gets true. A number owned by another user needs the warning dialog confirmed and is
     * then merged. With the unknown user 424242 the merge is refused and the page gets false.
     */
    @Test
    public void bindingAnswersThePageAndMergesOrRefuses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.device.setUser_id(server.newUser());
        // Callback id "9" is how the page's answer is found below: the evaluated script must end
        // with "9" and true.
        main.webView.callHandler("bindAccount", "2", "9");
        shadowOf(Looper.getMainLooper()).idle();
        TelePhoneLoginActivity bind = codeScreen("13700000000", true);
        type(bind, server.smsCodes.get("13700000000"));
        Servers.waitFor(() -> String.valueOf(shadowOf(main.webView).getLastEvaluatedJavascript()).endsWith("\"9\", true)"));
        // The free number now belongs to the app's current user.
        assertEquals(app.device.getUser_id(), server.mobiles.get("13700000000"));
        // The number already belongs to a second user, so submitting the code brings up a warning
        // dialog with a confirm button instead of binding.
        server.mobiles.put("13700000001", server.newUser());
        TelePhoneLoginActivity merge = codeScreen("13700000001", true);
        type(merge, server.smsCodes.get("13700000001"));
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warn.findViewById(R.id.msg)).getText().length() > 0);
        warn.findViewById(R.id.confirm).performClick();
        Servers.waitFor(() -> "合并成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the merge the app's user id and the number's owner on the server agree.
        assertEquals(app.device.getUser_id(), server.mobiles.get("13700000001"));
        app.device.setUser_id(424242);
        server.mobiles.put("13700000002", server.newUser());
        main.webView.callHandler("bindAccount", "2", "10");
        shadowOf(Looper.getMainLooper()).idle();
        TelePhoneLoginActivity refused = codeScreen("13700000002", true);
        type(refused, server.smsCodes.get("13700000002"));
        // Waits for a new confirm dialog, not the earlier warning, which is still the latest until
        // then.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != warn && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Servers.waitFor(() -> String.valueOf(shadowOf(main.webView).getLastEvaluatedJavascript()).endsWith("\"10\", false)"));
    }

    /**
     * The WeChat button sends an auth request with the snsapi_userinfo scope and the dqy_login
     * state. The phone button opens the phone screen, and going back to WeChat from there finishes
     * only the phone screen.
     */
    @Test
    public void weChatLoginAsksWeChatOrGoesToThePhoneAndBack() {
        WeChatLoginActivity wechat = Robolectric.buildActivity(WeChatLoginActivity.class).setup().get();
        wechat.findViewById(R.id.wechat_login).performClick();
        com.tencent.mm.opensdk.openapi.WXAPIFactory.Api wx = (com.tencent.mm.opensdk.openapi.WXAPIFactory.Api) app.wxApi;
        // wx.sent keeps the requests in order, so the last entry is the one just sent.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = (com.tencent.mm.opensdk.modelmsg.SendAuth.Req) wx.sent.get(wx.sent.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("dqy_login", req.state);
        wechat.findViewById(R.id.phone_login).performClick();
        assertEquals(TelePhoneActivity.class.getName(), next(wechat));
        TelePhoneActivity phone = Robolectric.buildActivity(TelePhoneActivity.class).setup().get();
        phone.findViewById(R.id.go_wechat).performClick();
        assertTrue(phone.isFinishing());
        assertFalse(wechat.isFinishing());
    }

    /** What WeChat opens with its answer to the sign-in request just sent. */
    WXEntryActivity weChatAnswers() {
        // The fake WeChat API is expected to have started WXEntryActivity from the application
        // with its answer; that intent is taken and the screen built from it.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /**
     * WeChat's answer logs in: the entry screen finishes into MainActivity, closes the WeChat
     * login screen, and the server now has a user, with a score entry, for the reported device.
     */
    @Test
    public void weChatsAnswerLogsInAndClosesTheWayIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WeChatLoginActivity wechat = Robolectric.buildActivity(WeChatLoginActivity.class).setup().get();
        wechat.findViewById(R.id.wechat_login).performClick();
        WXEntryActivity entry = weChatAnswers();
        Servers.waitFor(entry::isFinishing);
        assertEquals(MainActivity.class.getName(), next(entry));
        assertTrue(wechat.isFinishing());
        Servers.waitFor(() -> app.device.getId() != null);
        assertTrue(server.scores.containsKey(server.devices.get(app.device.getId()).get("user_id").getAsInt()));
    }

    /**
     * A WeChat bind from the page answers callback "7" with true and finishes the entry screen. A
     * plain WeChat login started afterwards finds no bindCallback, so the bind callback is used
     * once and then dropped.
     */
    @Test
    public void weChatBindAnswersThePageAndLeavesNoCallbackBehind() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.device.setUser_id(server.newUser());
        main.webView.callHandler("bindAccount", "1", "7");
        shadowOf(Looper.getMainLooper()).idle();
        WXEntryActivity entry = weChatAnswers();
        Servers.waitFor(() -> String.valueOf(shadowOf(main.webView).getLastEvaluatedJavascript()).endsWith("\"7\", true)"));
        assertTrue(entry.isFinishing());
        Robolectric.buildActivity(WeChatLoginActivity.class).setup().get().findViewById(R.id.wechat_login).performClick();
        assertNull(weChatAnswers().bindCallback);
    }
}
