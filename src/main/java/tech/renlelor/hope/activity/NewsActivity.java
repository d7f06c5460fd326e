/*
 * Shows a news page in a WebView and runs a reading-progress bar that, once full, posts to a
 * reward URL. A background GET first asks a check endpoint about this user and article; "true"
 * starts the bar, anything else shows a checked icon. Handler messages drive each step on the main
 * thread: 3 check, 0 advance progress, 2 claim, 1 success toast, 4 checked icon. Progress pauses
 * at 80 until the reader scrolls half a view height or the page fits without scrolling, and
 * leaving the screen removes pending messages so the chain stops.
 */
package tech.renlelor.hope.activity;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.track.core.web.WebStatsHelper;

import tech.renlelor.hope.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import java.io.IOException;

public class NewsActivity extends AppCompatActivity {
    public ConstraintLayout rootLayout;
    public WebView webView;
    public ActionBar actionBar;
    public Handler progressHandler;
    /**
     * Only ever switches from false to true, and it is the only thing that lets progress pass 80.
     */
    public boolean halfScrolled = false;
    /**
     * Taken from the reward URL's query and sent, with userId, to the check endpoint.
     */
    public String newsId;
    public String userId;

    @Override
    public boolean onSupportNavigateUp() {
        // Removes the pending progress message so no later step, including the claim, is scheduled
        // after leaving.
        progressHandler.removeCallbacksAndMessages(null);
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        progressHandler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // url is the page to show; httpUrl is the reward endpoint, whose query supplies the ids.
        // Example: a query of news_id=7&user_id=42 gives newsId "7" and userId "42".
        String url = intent.getStringExtra("url");
        String httpUrl = intent.getStringExtra("httpUrl");
        Uri httpUri = Uri.parse(httpUrl);
        newsId = httpUri.getQueryParameter("news_id");
        userId = httpUri.getQueryParameter("user_id");
        webView = new WebView(new MutableContextWrapper(this)) {
            @Override
            public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
                // t is the vertical scroll offset; the |= keeps the flag set. Example: a WebView
                // 1600 px tall sets it once t reaches 800, and scrolling back up does not clear
                // it.
                super.onScrollChanged(l, t, oldl, oldt);
                // 滚动超过一半高度时设置halfScrolled为true
                halfScrolled |= t >= (this.getHeight() / 2);
            }
        };
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 网页加载完毕监听
             */
            @Override
            public void onPageFinished(final WebView view, final String url) {
                WebStatsHelper.trackPageFinished(this, view, url);
                super.onPageFinished(view, url);
                // A page no taller than the view cannot scroll, so without this the bar would wait
                // at 80 forever.
                if (view.getContentHeight() <= view.getHeight()) {
                    halfScrolled = true;
                }
            }

            /**
             * 网页开始加载监听
             */
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                WebStatsHelper.trackPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
                super.onReceivedTitle(view, title);
                if (actionBar != null) {
                    // Example: a 20-character title shows its first 12 characters; a null or empty
                    // title falls back to the app name.
                    String t = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title.trim();
                    // 太长的按照最长12个显示
                    actionBar.setTitle(t.length() > 12 ? t.substring(0, 12) : t);
                }
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(params);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Loading starts before the WebView is added to the layout.
        webView.loadUrl(url);

        rootLayout = findViewById(R.id.root);
        rootLayout.addView(webView);

        ProgressBar progress = findViewById(R.id.progress);
        progress.setProgress(0);
        ImageView imageView = findViewById(R.id.image);
        // Bound to the main looper so the progress bar, toast and icon are updated on the UI
        // thread even when a worker thread posts the next message.
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        progress.setProgress(msg.arg1);
                        // Example: values 0 to 80 advance every 100 ms, about 8 s; 80 then repeats
                        // until halfScrolled, and 81 to 100 take another 2 s before claim message
                        // 2 is sent.
                        if (msg.arg1 == 100) {
                            this.sendEmptyMessage(2);
                            return;
                        }
                        Message progressMsg;
                        if (msg.arg1 == 80) {
                            // At 80 the same value is re-sent until halfScrolled turns true.
                            progressMsg = Message.obtain(this, 0, halfScrolled ? msg.arg1 + 1 : msg.arg1, 0);
                        } else {
                            progressMsg = Message.obtain(this, 0, msg.arg1 + 1, 0);
                        }
                        this.sendMessageDelayed(progressMsg, 100);
                        break;
                    }
                    case 1: {
                        // 发放奖励成功，显示成功提示
                        Toast toast = new Toast(NewsActivity.this);
                        View view = NewsActivity.this.getLayoutInflater().inflate(R.layout.news_toast_reward_success, null);
                        toast.setView(view);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    }
                    case 2: {
                        // Network calls run off the main thread; inside the lambda this is the
                        // handler, so result messages return to the main thread.
                        Thread thread = new Thread(() -> {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Request.Builder requestBuilder = new Request.Builder();
                            // The POST has an empty body; the request carries its data only in
                            // httpUrl.
                            requestBuilder.post(Util.EMPTY_REQUEST);
                            requestBuilder.url(httpUrl);
                            Request request = requestBuilder.build();
                            try (Response execute = client.newCall(request).execute()) {
                                // A non-200 reply only logs status and body; there is no retry and
                                // no toast.
                                if (execute.code() != 200) {
                                    Log.e("news", "reward error, code: " + execute.code() + ",body: " + (execute.body() == null ? "" : execute.body().string()));
                                } else {
                                    this.sendEmptyMessage(1);
                                }
                            } catch (IOException e) {
                                Log.e("news", "reward http exception.", e);
                            }
                        });
                        thread.start();
                        break;
                    }
                    case 3: {
                        Thread thread = new Thread(() -> {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            String requestUrl = String.format("%s/news/check?user_id=%s&news_id=%s", "https://m.newsapp.example", Uri.encode(NewsActivity.this.userId), Uri.encode(NewsActivity.this.newsId));
                            Request.Builder builder = new Request.Builder();
                            builder.get();
                            builder.url(requestUrl);
                            Request request = builder.build();
                            try (Response execute = client.newCall(request).execute()) {
                                if (execute.code() != 200) {
                                    // A non-200 check leaves the bar at 0 and shows no icon.
                                    Log.w("news", "check res code: " + execute.code() + " not eq 200.");
                                    return;
                                }
                                // The body must be exactly "true", ignoring case but not
                                // surrounding whitespace; a missing body counts as not true.
                                boolean check = "true".equalsIgnoreCase(execute.body() == null ? "" : execute.body().string());
                                if (check) {
                                    // An empty message has arg1 0, so the bar starts from zero.
                                    this.sendEmptyMessage(0);
                                } else {
                                    // Any other body shows the checked icon, and no progress or
                                    // reward request runs.
                                    this.sendEmptyMessage(4);
                                }
                            } catch (IOException e) {
                                Log.d("news", "check ex...", e);
                            }
                        });
                        thread.start();
                        break;
                    }
                    case 4: {
                        imageView.setImageResource(R.drawable.news_icon_checked);
                        break;
                    }
                }
            }
        };
        // The check is the first step; nothing advances until its response arrives.
        progressHandler.sendEmptyMessage(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView is detached before stopLoading and destroy, then the field is nulled so
            // a repeated call skips this block.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
