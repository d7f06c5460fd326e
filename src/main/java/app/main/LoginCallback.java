/*
 * Reports a login result to the listener and closes the login page either way: failure reports -1
 * and shows the message, and success reports the user id and also sends it to the handler.
 */
package app.main;

import android.os.Message;

import c.q.a.k.a_2;

import app.core.MessageHandler;
import app.listener.ActionListener;
import app.net.BaseObserver;

import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.bean.LoginBean;

public class LoginCallback extends BaseObserver<LoginBean>{
    public final MainActivity activity;
    public final ActionListener loginListener;
    public final MessageHandler handler;
    public LoginCallback(
            final MainActivity activity,
            final ActionListener loginListener,
            final MessageHandler handler
    ) {
        this.activity = activity;
        this.loginListener = loginListener;
        this.handler = handler;
    }
    @Override
    public void handleError(Throwable throwable,String message) {
        loginListener.onLoginResult(-1);
        activity.dismissLoginPage();
        a_2.c("登录失败："+message);
    }

    @Override
    public void handleSuccess(LoginBean data) {
        final int user_id = data.getData().getUser_id();
        loginListener.onLoginResult(user_id);
        // The message has what 1 and carries the user id in arg1.
        handler.sendMessage(Message.obtain(handler, 1, user_id, 0));
        activity.dismissLoginPage();
    }
}
