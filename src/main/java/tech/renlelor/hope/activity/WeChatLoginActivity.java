/*
 * Shows the login screen and starts one of two sign-ins. A tap on the WeChat button sends a
 * SendAuth request through the application's wxApi, and WeChat delivers its answer to
 * WXEntryActivity.onResp. A tap on the phone button opens TelePhoneActivity instead.
 */
package tech.renlelor.hope.activity;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.core.BaseActivity;

import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;

/** The way in for a user with no id: WeChat login through the app's WeChat API, or the phone. */
public class WeChatLoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_login;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // The cast needs the application to be BaseApplication, because only its onCreate sets
        // wxApi.
        findViewById(R.id.wechat_login).setOnClickListener(v -> {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope, so that the answer carries a code the server can
            // exchange.
            req.scope = "snsapi_userinfo";
            req.state = "dqy_login";
            ((BaseApplication) getApplication()).wxApi.sendReq(req);
        });
        findViewById(R.id.phone_login).setOnClickListener(v -> startActivity(new Intent(this, TelePhoneActivity.class)));
    }
}
