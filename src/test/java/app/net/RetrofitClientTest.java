/*
 * Drives the ApiService from RetrofitClient against the local AppServer that setUp starts and
 * tearDown stops, checking both parsed beans and error results. Each test makes a call through
 * Servers.call, then reads the server's own maps (smsCodes, mobiles, devices, scores) to see what
 * the request changed. The tests expect a response bean on success and a String, either a server
 * code or a message, otherwise, which is why results are cast or compared to text. ErrorMessages
 * is also checked directly for the texts it gives exceptions.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.AppServer;
import tech.renlelor.hope.bean.CheckMobileBean;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.KsVideoBean;
import tech.renlelor.hope.bean.LoginBean;
import tech.renlelor.hope.bean.ScoreBean;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    AppServer server;
    /**
     * JUnit builds a new instance for every test method, so getInstance runs before each test,
     * ahead of setUp.
     */
    ApiService api = RetrofitClient.getInstance();

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    static RequestBody json(String json) {
        // Every body goes out as UTF-8 JSON, and callers pass ready-made JSON text.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    Object login(String mobile, String code) throws InterruptedException {
        // mobile and code are spliced into the JSON as given; an empty code yields "code":"",
        // which the empty-code test relies on.
        return Servers.call(api.phoneLogin(new HashMap<>(),
                json("{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\",\"type\":true}")));
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        assertNotNull(Servers.call(api.sendVerifyCode("13800000001", 1)));
        // The code is read from the server after sendVerifyCode, so the send must come first;
        // without it smsCodes has no entry and the text null would be sent.
        LoginBean bean = (LoginBean) login("13800000001", server.smsCodes.get("13800000001"));
        assertEquals(0, bean.getCode());
        // The user id in the answer must match the one the server holds for this mobile.
        assertEquals((int) server.mobiles.get("13800000001"), bean.getData().getUser_id());
    }

    @Test
    public void wrongAndEmptyCodesAnswerTheirServerCodes() throws Exception {
        Servers.call(api.sendVerifyCode("13800000002", 1));
        // A wrong code and an empty code each come back as the server's own code string rather
        // than a bean.
        assertEquals("1905", login("13800000002", "000000x"));
        assertEquals("9997", login("13800000002", ""));
    }

    @Test
    public void checkMobileTellsKnownFromUnknown() throws Exception {
        // Only 13800000003 is registered, so 13800000004 must report that it does not exist.
        server.mobiles.put("13800000003", server.newUser());
        assertTrue(((CheckMobileBean) Servers.call(api.checkMobile("13800000003"))).isExist());
        assertFalse(((CheckMobileBean) Servers.call(api.checkMobile("13800000004"))).isExist());
    }

    @Test
    public void reportDeviceAnswersItsId() throws Exception {
        Device device = (Device) Servers.call(api.reportDevice(new HashMap<>(), json("{\"user_id\":7,\"model\":\"X\"}")));
        // Id 1 expects this to be the first device the server stores in the test; the stored row
        // keeps the model sent in the body.
        assertEquals(Integer.valueOf(1), device.getId());
        assertEquals("X", server.devices.get(1).get("model").getAsString());
    }

    @Test
    public void scoreCirclesUntilTheDailyLimit() throws Exception {
        int user = server.newUser();
        // With a limit of one circle a day, the first submission is circle 1 and adds 10 to the
        // user's score, and the second answers code 5.
        server.dailyCircles = 1;
        ScoreBean first = (ScoreBean) Servers.call(api.submitScore(user, "1", 1, "sig", "0", 0));
        assertEquals(0, first.getCode());
        assertEquals(1, first.getData().getCircle());
        assertEquals(10, (int) server.scores.get(user));
        assertEquals(5, ((ScoreBean) Servers.call(api.submitScore(user, "2", 2, "sig", "0", 0))).getCode());
    }

    @Test
    public void rewardIsVerifiedOncePerTransaction() throws Exception {
        int user = server.newUser();
        assertTrue(((KsVideoBean) Servers.call(api.verifyVideoReward("app", 42L, user, "100", "coin", "s"))).isIsValid());
        // The same arguments name the same transaction 42, so the second verification is refused.
        assertFalse(((KsVideoBean) Servers.call(api.verifyVideoReward("app", 42L, user, "100", "coin", "s"))).isIsValid());
    }

    @Test
    public void errorMessages() throws Exception {
        assertEquals("网络不可用", ErrorMessages.getErrorMessage(new UnknownHostException()));
        assertEquals("请求网络超时", ErrorMessages.getErrorMessage(new SocketTimeoutException()));
        assertEquals("数据解析错误", ErrorMessages.getErrorMessage(new JSONException("x")));
        int user = server.newUser();
        server.mobiles.put("13800000005", server.newUser());
        Servers.call(api.sendVerifyCode("13800000005", 1));
        // The mobile already belongs to another user, so binding it answers a string that starts
        // with 1007 and has more text after it.
        Object bound = Servers.call(api.bindPhone(user, "13800000005", server.smsCodes.get("13800000005"), new HashMap<>(), json("{}")));
        assertTrue(((String) bound).startsWith("1007") && ((String) bound).length() > 4);
        // Merging with a mobile the server has never seen answers 444.
        assertEquals("444", Servers.call(api.mergeAccount(new HashMap<>(), "13800000009", user, json("{}"))));
        assertEquals("服务器无法处理请求", Servers.call(api.verifyCaptcha("", "", "1")));
    }

    @Test
    public void withoutTheServerSettingThePhoneHasNoNetwork() throws Exception {
        // With this property cleared the client has no local server to reach, and the call must
        // answer the same text ErrorMessages gives for an unknown host.
        System.clearProperty(testing.ShadowOkHttpClient.SERVER);
        assertEquals("网络不可用", Servers.call(api.checkMobile("13800000006")));
    }
}
