/*
 * Hosts an offer-list web page in a full-screen WebView and exposes a small JavaScript bridge to
 * it. onCreate signs an entry URL with the device IMEI and user id, records its host as homeHost,
 * and loads it. The WebViewClient updates pageHost each time a page starts. Each bridge method
 * returns without acting unless the current page's host equals homeHost. Links with a scheme other
 * than http(s) or ftp are handed to an installed app that can view them.
 */
package tech.renlelor.hope;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.core.common.util.AppUtil;

import tech.renlelor.hope.bean.Device;

public class XianwanActivity extends AppCompatActivity {
    public WebView webView;

    /**
     * volatile because pageHost is written on the UI thread in onPageStarted, while the bridge
     * methods read both fields on the thread WebView uses for JavaScript interface calls.
     */
    private volatile String homeHost;
    private volatile String pageHost;

    public static WebView getWebView(final XianwanActivity that) {
        return that.webView;
    }

    /**
     * Compares hosts case-insensitively. A null pageHost, before any page has started or for a URL
     * with no host, gives false.
     */
    private boolean isHomePage() {
        String host = pageHost;
        return host != null && host.equalsIgnoreCase(homeHost);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back steps through the WebView's history while it can, and only then falls through to
        // the default key handling.
        webView = new WebView(this) {

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
                    goBack();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        WebSettings webSettings = webView.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgentString);
        webSettings.setJavaScriptEnabled(true);
        // Pages reach the JsInterface methods through the JavaScript object named "android".
        webView.addJavascriptInterface(new JsInterface(), "android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageHost = url == null ? null : Uri.parse(url).getHost();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    try {
                        Uri weixinUri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, weixinUri);
                        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        Log.d("xianwan", "shouldOverrideUrlLoading ex...", e);
                    }
                }
                // Below API 26 the view loads the URL itself and reports it handled. From O on,
                // the default WebViewClient decision is used and WebView loads it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        Device device = ((App) getApplication()).device;
        // keycode is the MD5 hex of the app id, IMEI, the literal "2", the user id and the app
        // key, joined in that order.
        String xanwanKey = "YOUR_XIANWAN_APPID" + device.getImei() + "2" + device.getUserId() + "YOUR_XIANWAN_APPKEY";
        String keycode = Hashing.md5().hashString(xanwanKey, StandardCharsets.UTF_8).toString();
        String url = "https://h5.51xianwan.com/try/try_list_plus.aspx?ptype=2&appid=YOUR_XIANWAN_APPID&appsign=%s&deviceid=%s&keycode=%s";
        // The placeholders are filled in order: appsign with the user id, deviceid with the IMEI,
        // keycode with the hash.
        url = String.format(Locale.getDefault(), url, device.getUserId(), device.getImei(), keycode);
        // homeHost is set before loadUrl so that the first onPageStarted already has a value to
        // match.
        homeHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
        setContentView(webView);
    }

    public class JsInterface {

        @JavascriptInterface
        public void CheckInstall(final String packname) {
            if (!isHomePage()) {
                return;
            }

            final boolean isInstall = AppUtil.isInstalled(packname, XianwanActivity.this);
            XianwanActivity.getWebView(XianwanActivity.this).post(() -> {
                String checkReturn = "javascript:CheckInstall_Return(" + (isInstall ? 1 : 0) + ")";
                XianwanActivity.getWebView(XianwanActivity.this).loadUrl(checkReturn);
            });
        }

        @JavascriptInterface
        public void OpenAPP(final String url) {
            if (!isHomePage()) {
                return;
            }
            AppUtil.openApp(url, XianwanActivity.this);
        }

        @JavascriptInterface
        public void InstallAPP(final String url) {
            if (!isHomePage()) {
                return;
            }
            AppUtil.installApp(url, XianwanActivity.this);
        }

        @JavascriptInterface
        public void Browser(final String Code) {
            if (!isHomePage()) {
                return;
            }
            AppUtil.openBrowser(Code, XianwanActivity.this);
        }
    }

}
