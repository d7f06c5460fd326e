/*
 * Receives WeChat's answer to a sign-in request and exchanges its code with the server. If a bind
 * callback arrived as a sticky bus event, the result answers that callback. Otherwise the login
 * screens are finished, the user id is passed to the device reporter and MainActivity opens. The
 * activity finishes on every path, whether the answer succeeds, fails or is dropped.
 */
package tech.renlelor.hope.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.AppActivityManager;
import app.module.common.callback.Callback;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.activity.TelePhoneActivity;
import tech.renlelor.hope.activity.WeChatLoginActivity;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.WeChatLoginBean;

/**
 * The class WeChat answers: a sign-in answer's code logs the user in, or, where the page's bind
 * callback waits on the bus, binds WeChat and answers the page.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public Callback<Boolean> bindCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before handleIntent delivers any sticky Callback at once on the main thread,
        // so bindCallback is set before onResp reads it.
        EventBus.getDefault().register(this);
        ((BaseApplication) getApplication()).wxApi.handleIntent(getIntent(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Object o) {
        // Receives any sticky object, so only Callback events are kept; their generic type is not
        // checked at runtime.
        if (o instanceof Callback) {
            bindCallback = (Callback<Boolean>) o;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A non-zero errCode, an answer that is not a sign-in answer, or a missing code all end
        // here, with no request sent.
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp) || ((SendAuth.Resp) resp).code == null) {
            finish();
            return;
        }
        BaseApplication app = (BaseApplication) getApplication();
        // Sends the one-time code, the app id and the device's temp_user.
        RetrofitClient.getInstance().wechatLogin(((SendAuth.Resp) resp).code, BaseApplication.WECHAT_APP_ID, app.device.getTemp_user())
                .compose(LifecycleUtils.untilDestroyTransformer(this)).subscribe(new BaseObserver<WeChatLoginBean>() {
            @Override
            public void handleSuccess(WeChatLoginBean data) {
                if (bindCallback != null) {
                    answerBind(true);
                    c.q.a.k.a_2.c("绑定成功");
                } else {
                    AppActivityManager.getInstance().finishActivitiesOf(WeChatLoginActivity.class);
                    AppActivityManager.getInstance().finishActivitiesOf(TelePhoneActivity.class);
                    Handler h = app.handler;
                    // Passes the new user id to the reporter as arg1 of message 1.
                    h.sendMessage(Message.obtain(h, 1, data.data.getUser_id(), 0));
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                }
                // Runs in both branches once the reply arrives, so this activity never stays open
                // after a successful answer.
                finish();
            }

            @Override
            public void handleError(Throwable e, String code) {
                if (bindCallback != null) {
                    answerBind(false);
                }
                c.q.a.k.a_2.c(code);
                finish();
            }
        });
    }

    /** Answers the page's bind callback and takes it off the bus. */
    void answerBind(boolean bound) {
        // Removing the sticky event stops a later sign-in from being treated as a bind.
        bindCallback.onResult(bound);
        EventBus.getDefault().removeStickyEvent(bindCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the bus keeps no reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
