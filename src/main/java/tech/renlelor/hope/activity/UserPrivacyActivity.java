/*
 * Shows a page from the intent's "url" extra in a bridge-enabled WebView and waits for that page
 * to call the "TencentCaptcha" handler with a JSON result. handleCaptchaResult checks the result
 * for ticket and randstr and asks the server to verify them together with the phone number. On
 * success it opens TelePhoneLoginActivity with the phone, the bind flag and the page's uaToken and
 * webUmidToken; on any failure the screen simply closes. The action bar title follows the page
 * title, and a progress bar tracks loading.
 */
package tech.renlelor.hope.activity;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.BaseActivity;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import okhttp3.ResponseBody;

import java.util.Map;

import tech.renlelor.hope.R;
import tech.renlelor.hope.wvjb.WVJBWebView;

public class UserPrivacyActivity extends BaseActivity {

    /**
     * Built in initView in code, not taken from the layout, and set to null in onDestroy.
     */
    public WVJBWebView webView;
    public LinearLayout container;
    public ActionBar actionBar;

    public String phone;

    public boolean bindMode;
    public ProgressBar progressBar;

    /**
     * Becomes true once the user has scrolled at least half the view height, or once a finished
     * page fits inside the view; it never goes back to false.
     */
    public boolean scrolledToEnd = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // webView must already exist here, so this relies on initView having run first.
        webView.registerHandler("TencentCaptcha", (data, function) -> {
                    loadingHud.c();
                    handleCaptchaResult(data.toString());
                }
        );
    }

    @Override
    public void initView() {
        container = (LinearLayout) findViewById(R.id.web_container);
        progressBar = findViewById(R.id.progress_bar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // Any non-null "bind" extra is passed on to the next screen as "bind"="true".
        if (intent.getStringExtra("bind") != null) {
            bindMode = true;
        }
        String url = intent.getStringExtra("url");
        phone = intent.getStringExtra("phone");
        // Wrapped in a MutableContextWrapper rather than given the activity directly. The scroll
        // override keeps scrolledToEnd set once it turns true; with a view 1600 px tall, it turns
        // true when the top offset reaches 800.
        webView = new WVJBWebView(new MutableContextWrapper(this)) {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);//滚动条距离顶部的高度
                scrolledToEnd = scrolledToEnd || (t >= getHeight() / 2);
            }
        };

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                //页面加载完毕回掉,判断如果页面高度小于屏幕高度，默认同意
                c.c.a.s0.a_2.a(this, webView, s);
                super.onPageFinished(webView, s);
                // Content no taller than the view cannot scroll, so it counts as reaching the end.
                if (webView.getContentHeight() <= webView.getHeight()) {
                    scrolledToEnd = true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                c.c.a.s0.a_2.a(this, webView, s, bitmap);
                super.onPageStarted(webView, s, bitmap);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                UserPrivacyActivity.this.progressBar.setProgress(i);
                // Progress runs from 0 to 100; the bar is hidden once loading completes and is
                // never shown again.
                if (i == 100) {
                    UserPrivacyActivity.this.progressBar.setVisibility(View.GONE);
                }
            }

            // 获取web页面的title标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (UserPrivacyActivity.this.actionBar != null) {
                    // A blank title falls back to the app name. Any other title is trimmed and cut
                    // to its first 12 characters, so a 20-character title shows only its first 12.
                    if (!TextUtils.isEmpty(title)) {
                        title = title.trim();
                    } else {
                        //标题为空时使用应用名称
                        title = getString(R.string.app_name);
                    }
                    //获取到标题之后，继续对标题的合法性进行判断
                    if (title.length() > 12) {
                        //如果超过12个字符，则截取一段字符串
                        title = title.substring(0, 12);
                    }
                    UserPrivacyActivity.this.actionBar.setTitle(title);
                }
            }
        });

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();

        // JavaScript must be on for the bridge to work. Mixed content is refused, so a secure page
        // cannot load plain http resources, and scripts cannot open windows on their own.
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        webView.loadUrl(url);

        container.addView(webView);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached from container before stopLoading and destroy, and the field is
        // nulled, so a second call finds null and does nothing.
        if (webView != null) {
            //销毁操作
            container.removeView(webView);//从父控件中移除
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * data is JSON from the page, which Gson parses into a map whose values may be strings,
     * numbers or nested maps. A missing ticket or randstr ends the flow at once. Otherwise both
     * are sent with the phone to verifyCaptcha, and the screen closes however that call ends.
     */
    public final void handleCaptchaResult(String data) {
        Map<String, Object> map = new Gson().fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (map.get("ticket") == null || map.get("randstr") == null) {
            if (loadingHud != null && loadingHud.b()) {
                loadingHud.a();
            }
            c.q.a.k.a_2.c("验证失败，请重试");
            this.finish();
            return;
        }
        // String.valueOf turns any value type into text; a numeric ticket of 12, for example,
        // arrives from Gson as a double and is sent as "12.0".
        RetrofitClient.getInstance().verifyCaptcha(String.valueOf(map.get("ticket")), String.valueOf(map.get("randstr")), phone).compose(LifecycleUtils.untilDestroyTransformer(this))
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void handleSuccess(ResponseBody o) {
                        UserPrivacyActivity.this.setLoading(false);
                        Intent intent = new Intent(UserPrivacyActivity.this, TelePhoneLoginActivity.class);
                        intent.putExtra("phone", UserPrivacyActivity.this.phone);
                        if (UserPrivacyActivity.this.bindMode) {
                            intent.putExtra("bind", "true");
                        }
                        // uaToken and webUmidToken are taken straight from the page result and
                        // become headers of the later phone login.
                        intent.putExtra("uaToken", (String) map.get("uaToken"));
                        intent.putExtra("webUmidToken", (String) map.get("webUmidToken"));

                        UserPrivacyActivity.this.startActivity(intent);
                        UserPrivacyActivity.this.finish();
                    }

                    @Override
                    public void handleError(Throwable e, String code) {
                        c.q.a.k.a_2.c("验证失败:" + code);
                        UserPrivacyActivity.this.finish();
                    }
                });
    }
}
