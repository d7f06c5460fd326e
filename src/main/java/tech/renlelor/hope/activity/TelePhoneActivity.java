/*
 * Collects a phone number for login. The next button turns on only at exactly 11 characters and
 * acts only once the terms checkbox is ticked. Without a "channel" extra the number is first
 * checked on the server: an unknown number gets a dialog offering to cancel or leave, and a known
 * number opens UserPrivacyActivity at the captcha page. With the extra the check is skipped and
 * the captcha page opens with a bind flag. Both terms links open the same terms page.
 */
package tech.renlelor.hope.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;
import app.core.BaseActivity;

import tech.renlelor.hope.R;
import tech.renlelor.hope.bean.CheckMobileBean;

public class TelePhoneActivity extends BaseActivity {
    public EditText phone;
    public CheckBox checkBox;
    public Button next;
    /**
     * True when the intent carried any "channel" extra, whatever its value; it switches
     * submitPhone to the direct binding path.
     */
    public boolean direct;
    private Handler handler = new Handler();


    @Override
    public void initListener() {
        // The exit and go_wechat buttons both just finish, returning to whichever screen started
        // this one.
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.go_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms();
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms();
            }
        });
        // The checkbox is tested on each press, so ticking it later needs no other update.
        next.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                submitPhone();
            } else {
                c.q.a.k.a_2.c("请先同意用户协议和隐私条款");
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Exactly 11 characters turns the button on in the theme red; 10 or 12 turns it
                // off and greys it. Only the length is tested, not whether the characters are
                // digits.
                if (charSequence.toString().length() == 11) {
                    next.setTextColor(getResources().getColor(R.color.red_theme));
                    next.setEnabled(true);
                } else {
                    next.setTextColor(getResources().getColor(R.color.grey_hint));
                    next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }



    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }


    @Override
    public void initView() {
        String channel = getIntent().getStringExtra("channel");
        if (channel != null) {
            direct = true;
        }
        phone = findViewById(R.id.phone1);
        checkBox = findViewById(R.id.checkBox);
        next = findViewById(R.id.next);
        // The hint is a span so its text is 15 dp, sized apart from the typed text.
        SpannableString s = new SpannableString("请输入手机号");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
        s.setSpan(ass,0,s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone.setHint(s);

    }

    public final void submitPhone() {
        if (!direct) {
            // The number goes to the server exactly as typed.
            RetrofitClient.getInstance().checkMobile(phone.getText().toString())
                    .compose(LifecycleUtils.untilDestroyTransformer(this))
                    .subscribe(new BaseObserver<CheckMobileBean>() {
                        @Override
                        public void handleSuccess(CheckMobileBean mobileBean) {
                            //回调成功
                            try {
                                boolean exist = mobileBean.isExist();
                                // An unknown number gets a dialog: cancel only closes it, while
                                // go_regist closes it and finishes this activity too.
                                if (!exist) {
                                    View view2 = LayoutInflater.from(TelePhoneActivity.this).inflate(R.layout.dialog_noaccount,null);

                                    Dialog dialog = new Dialog(TelePhoneActivity.this,R.style.dialog);
                                    view2.findViewById(R.id.cancel_unavailable).setOnClickListener(view -> {

                                        dialog.cancel();
                                    });
                                    view2.findViewById(R.id.go_regist).setOnClickListener(view ->{

                                        dialog.cancel();
                                        finish();
                                    });
                                    dialog.setContentView(view2);
                                    //显示dialog
                                    dialog.show();
                                } else {
                                    // A known number goes on to the captcha page with the number
                                    // attached.
                                    Intent intent2 = new Intent(TelePhoneActivity.this, UserPrivacyActivity.class);
                                    intent2.putExtra("phone", phone.getText().toString());
                                    intent2.putExtra("url", "https://android.app.example/#/".concat("tcaptcha"));
                                    startActivity(intent2);
                                }
                            }catch (Exception e){
                                String s = e.getLocalizedMessage();
                            }
                        }

                        @Override
                        public void handleError(Throwable e, String msg) {
                            c.q.a.k.a_2.c("请求失败:" + msg);
                            //回调失败
                        }
                    });
        } else {
            // The direct path skips the server check and marks the request as binding, with bind
            // set to the string "true".
            Intent intent1 = new Intent(this, UserPrivacyActivity.class);
            intent1.putExtra("phone", phone.getText().toString());
            intent1.putExtra("bind", "true");
            intent1.putExtra("url", "https://android.app.example/#/".concat("tcaptcha"));
            startActivity(intent1);
        }
    }

    /**
     * Both privacy links call this, so they open the same terms page.
     */
    public final void openTerms() {
        Intent intent = new Intent(this, UserPrivacyActivity.class);
        intent.putExtra("url", "https://statics.app.example/hbk-terms.html");
        startActivity(intent);
    }
}
