/*
 * Final step of phone verification: it sends an SMS code on start, lets the user resend it by SMS
 * or ask for a voice code, and submits the typed code either as a phone login or, when the intent
 * carries a "bind" extra, as binding the phone to the device's current user. Each send starts a
 * 30-second countdown on the matching label, and that label's text decides whether a tap may send
 * again. A sticky EventBus event can supply a Callback, which is told whether binding or merging
 * succeeded. Success on any path closes WeChatLoginActivity and TelePhoneActivity and opens
 * MainActivity.
 */
package tech.renlelor.hope.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import c.q.a.f_2;

import com.google.gson.Gson;

import app.module.common.callback.Callback;
import app.core.AppActivityManager;
import app.core.BaseActivity;
import app.module.common.core.TokenUtils;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.LoginBean;
import tech.renlelor.hope.utils.VerifyCodeEditText;

public class TelePhoneLoginActivity extends BaseActivity {
    //验证码
    public String verifyCode;

    /**
     * Copied from the intent in initView. phone is used by every request, while uaToken and
     * webUmidToken are sent only as headers of the non-bind login request.
     */
    public String phone, uaToken, webUmidToken;


    /**
     * Set only when a "bind" extra is present, whatever its value; it picks the branch in
     * submitLogin.
     */
    public boolean bindMode;

    /**
     * Created while the activity is constructed on the main thread, so work posted to it runs on
     * the UI thread.
     */
    public Handler handler = new Handler();

    public TextView resendView;
    public TextView voiceCodeView;


    /**
     * Filled by onEvent. It stays null if no Callback event was posted, and every use checks for
     * that.
     */
    public Callback<Boolean> bindCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_telephone_login;
    }

    public TextView tipView;
    public VerifyCodeEditText codeInput;
    public Button loginButton;

    @Override
    public void initView() {
        // Registering here, before any request, lets a sticky Callback posted earlier arrive at
        // once; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.getStringExtra("bind") != null) {
            bindMode = true;
        }
        phone = intent.getStringExtra("phone");
        uaToken = intent.getStringExtra("uaToken");
        webUmidToken = intent.getStringExtra("webUmidToken");

        resendView = findViewById(R.id.resend);
        voiceCodeView = findViewById(R.id.voice_code);
        findViewById(R.id.close).setOnClickListener((v) -> {
            this.finish();
        });
        tipView = findViewById(R.id.tip);
        tipView.setText("验证码已通过短信发送至 " + phone + " ");
        codeInput = (VerifyCodeEditText) findViewById(R.id.code);
        loginButton = findViewById(R.id.submit);

        // Runs 100 ms later on the main-thread handler and acts on the inner et_input field of the
        // code widget, not on the widget itself.
        handler.postDelayed(() -> {
            EditText editText = (EditText) codeInput.findViewById(R.id.et_input);
            f_2.a(this, editText);
        }, 100);
    }

    @Override
    public void initData() {
        // Sends the first code by SMS (type 1) as soon as the screen loads; the countdown starts
        // only if the server accepts.
        sendVerifyCode(1);
    }

    /**
     * Holds every timer ever started so that onDestroy can cancel them; entries are never removed.
     */
    public final List<CountDownTimer> countdowns = new ArrayList<>();

    /**
     * channel 1 drives the SMS resend label and any other value drives the voice label. The label
     * shows whole seconds left, truncated by integer division, so 29,400 ms shows "29s". It stays
     * disabled until onFinish restores "重新发送" after 30 s.
     */
    public final void startCountdown(int channel) {
        countdowns.add(new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                if (channel == 1) {
                    resendView.setEnabled(false);
                    resendView.setText(millisUntilFinished / 1000 + "s");
                } else {
                    voiceCodeView.setEnabled(false);
                    voiceCodeView.setText(millisUntilFinished / 1000 + "s");
                }

            }

            public void onFinish() {
                if (channel == 1) {
                    resendView.setEnabled(true);
                    resendView.setText("重新发送");
                } else {
                    voiceCodeView.setEnabled(true);
                    voiceCodeView.setText("重新发送");
                }
            }

        }.start());
    }

    @Override
    public void initListener() {
        // The click acts only when the label reads "重新发送", so taps during a countdown, when the
        // label shows "Ns", do nothing.
        resendView.setOnClickListener(v -> {
            if (resendView.getText().toString().equals("重新发送")) {
                sendVerifyCode(1);
            }
        });
        try {
            // onComplete stores the code and submits at once, so the button mostly serves to
            // retry; onIncomplete disables the button again.
            codeInput.setInputCompleteListener(new VerifyCodeEditText.InputCompleteListener() {
                @Override
                public void onIncomplete() {
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(getResources().getColor(R.color.yellow18));
                }

                @Override
                public void onComplete(String content) {
                    loginButton.setTextColor(getResources().getColor(R.color.yellow0B2));

                    verifyCode = content;
                    loginButton.setEnabled(true);
                    submitLogin();
                }
            });
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        voiceCodeView.setOnClickListener((v) -> {
            // Accepts the "发送语音验证码" label as well as "重新发送", so a first voice request works before
            // any voice countdown has run.
            if (voiceCodeView.getText().toString().equals("发送语音验证码") || voiceCodeView.getText().toString().equals("重新发送")) {
                sendVerifyCode(2);
            }
        });
        loginButton.setOnClickListener((v) -> {
            submitLogin();
        });
    }

    /**
     * type goes to the server and, on success, picks which label counts down; callers use 1 for
     * SMS and 2 for voice. On failure it shows the server code and starts no countdown, so the
     * label stays clickable.
     */
    public final void sendVerifyCode(int type) {

        RetrofitClient.getInstance().sendVerifyCode(phone, type)
                .compose(LifecycleUtils.untilDestroyTransformer(this)).subscribe(new BaseObserver<ResponseBody>() {
            @Override
            public void handleSuccess(ResponseBody o) {
                c.q.a.k.a_2.c("验证码已发送至你的手机");
                startCountdown(type);
            }

            @Override
            public void handleError(Throwable e, String code) {
                c.q.a.k.a_2.c("验证码发送失败：" + code);
            }
        });

    }

    /**
     * Accepts any object but keeps only Callback instances, and a later one replaces an earlier
     * one. Because it is sticky, an event posted before the register call in initView still
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Object o) {//在ui线程执行
        if (o instanceof Callback) {
            bindCallback = (Callback<Boolean>) o;
        }
    }


    /**
     * Builds one request and one observer for the current mode, using raw types, then subscribes
     * once at the end. verifyCode holds the last completed input and is null until the code widget
     * first completes.
     */
    public final void submitLogin() {
        Observable observable;
        BaseObserver observer;
        if (bindMode) {
            Device device = ((BaseApplication) getApplication()).device;
            // The same ts feeds both the token and the timestamp header, so both describe one
            // instant.
            long ts = System.currentTimeMillis();
            HashMap<String, Object> headerMap = new HashMap<>();
            String token = TokenUtils.generateToken(ts);
            headerMap.put("token", token);
            headerMap.put("ost", "android");
            headerMap.put("timestamp", String.valueOf(ts));
            // Gson writes the empty map as {}, so the bind data travels in the call arguments and
            // not in the body.
            String json = new Gson().toJson(new HashMap());
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

            observable = RetrofitClient.getInstance().bindPhone(device.getUser_id(), phone, verifyCode, headerMap, body)
                    .compose(LifecycleUtils.untilDestroyTransformer(this));
            observer = new BaseObserver<ResponseBody>() {
                @Override
                public void handleSuccess(ResponseBody o) {
                    AppActivityManager.getInstance().finishActivitiesOf(WeChatLoginActivity.class);
                    AppActivityManager.getInstance().finishActivitiesOf(TelePhoneActivity.class);
                    if (bindCallback != null) {
                        bindCallback.onResult(true);
                    }
                    c.q.a.k.a_2.c("绑定成功");
                    Intent intent = new Intent(TelePhoneLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void handleError(Throwable e, String code) {
                    // Error codes: "1905" is a wrong code, a "1007" prefix opens the merge dialog,
                    // "44444" is a bind failure and "9997" is an empty code. Only the final branch
                    // tells bindCallback false.
                    if (code.equals("1905")) {
                        c.q.a.k.a_2.c("验证码输入错误");
                    } else if (code.startsWith("1007")) {
                        Dialog dialog = new Dialog(TelePhoneLoginActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                        // The dialog shows the text after the four-character prefix; for example,
                        // code "1007abc" shows "abc".
                        View dv = LayoutInflater.from(TelePhoneLoginActivity.this).inflate(R.layout.dialog_merge_warn, null);
                        ((TextView) dv.findViewById(R.id.msg)).setText(code.substring(4));
                        ((TextView) dv.findViewById(R.id.cancel)).setText("取消");
                        dv.findViewById(R.id.cancel).setOnClickListener((v) -> {
                            dialog.cancel();
                        });
                        dv.findViewById(R.id.confirm).setOnClickListener((v) -> {
                            // Confirm runs mergeAccount and then closes the dialog; cancel only
                            // closes it.
                            mergeAccount();
                            dialog.cancel();
                        });
                        dialog.setContentView(dv);
                        dialog.show();
                    } else if (code.equals("44444")) {
                        c.q.a.k.a_2.c("绑定账户失败，请退出重试");
                    } else if (code.equals("9997")) {
                        c.q.a.k.a_2.c("验证码不能为空");
                    } else {
                        if (bindCallback != null) {
                            bindCallback.onResult(false);
                        }
                        c.q.a.k.a_2.c(code);
                    }

                }
            };
        } else {
            Device device = ((BaseApplication) getApplication()).device;
            long ts = System.currentTimeMillis();
            HashMap<String, Object> headerMap = new HashMap<>();
            String token = TokenUtils.generateToken(ts);
            headerMap.put("token", token);
            headerMap.put("timestamp", String.valueOf(ts));

            // Unlike bind mode, this path sends the uaToken and webUmidToken from the intent and
            // sends no ost header.
            headerMap.put("uaToken", this.uaToken);
            headerMap.put("webUmidToken", this.webUmidToken);

            HashMap<String, Object> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code", verifyCode);
            // type is sent as the boolean true, and temp_user is read from the application's
            // Device.
            map.put("type", true);
            map.put("temp_user", device.getTemp_user());
            String json = new Gson().toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            observable = RetrofitClient.getInstance().phoneLogin(headerMap, body)
                    .compose(LifecycleUtils.untilDestroyTransformer(this));
            observer = new BaseObserver<LoginBean>() {
                @Override
                public void handleError(Throwable e, String code) {
                    if (code.equals("1905")) {
                        c.q.a.k.a_2.c("验证码输入错误");
                    } else {
                        c.q.a.k.a_2.c(code);
                    }
                }

                @Override
                public void handleSuccess(LoginBean data) {
                    AppActivityManager.getInstance().finishActivitiesOf(WeChatLoginActivity.class);
                    AppActivityManager.getInstance().finishActivitiesOf(TelePhoneActivity.class);

                    Handler h = ((BaseApplication) getApplication()).handler;
                    // Passes the new user id to the application handler as arg1 of a message with
                    // what 1 and arg2 0, then starts MainActivity and finishes this screen.
                    h.sendMessage(Message.obtain(h, 1, data.getData().getUser_id(), 0));
                    Intent intent = new Intent(TelePhoneLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    TelePhoneLoginActivity.this.finish();
                }
            };
        }
        observable.subscribe(observer);
    }

    /**
     * Reached only from the confirm button of the "1007" dialog. It reuses phone and the device's
     * user id and sends an empty JSON body.
     */
    public final void mergeAccount() {
        Device device = ((BaseApplication) getApplication()).device;
        long ts = System.currentTimeMillis();
        HashMap<String, Object> headerMap = new HashMap<>();
        String token = TokenUtils.generateToken(ts);
        headerMap.put("token", token);
        headerMap.put("ost", "Android");
        headerMap.put("timestamp", String.valueOf(ts));

        String json = new Gson().toJson(new HashMap());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        RetrofitClient.getInstance().mergeAccount(headerMap, phone, device.getUser_id(), body)
                .compose(LifecycleUtils.untilDestroyTransformer(this)).subscribe(new BaseObserver<ResponseBody>() {
            @Override
            public void handleSuccess(ResponseBody o) {
                AppActivityManager.getInstance().finishActivitiesOf(WeChatLoginActivity.class);
                AppActivityManager.getInstance().finishActivitiesOf(TelePhoneActivity.class);
                if (bindCallback != null) {
                    bindCallback.onResult(true);
                }
                c.q.a.k.a_2.c("合并成功");
                Intent intent = new Intent(TelePhoneLoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void handleError(Throwable e, String code) {
                // Only "444" reports false to bindCallback; any other error just shows its code.
                if (code.equals("444")) {
                    c.q.a.k.a_2.c("无法合并，请联系客服人员");

                    if (bindCallback != null) {
                        bindCallback.onResult(false);
                    }

                } else {
                    c.q.a.k.a_2.c(code);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling every timer keeps onTick and onFinish from touching this screen's views after
        // it is destroyed.
        for (CountDownTimer countdown : countdowns) {
            countdown.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

}
