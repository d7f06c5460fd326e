/*
 * Shows a news page in a WebView and drives a reading-reward flow through one main-thread Handler.
 * Message 3 asks the server whether this user and news item qualify. A body of "true" starts
 * message 0, which ticks the progress bar up by 1 every 100 ms. The bar stalls at 80 until pageEnd
 * is set by scrolling or by a short page. Reaching 100 triggers message 2, which POSTs to httpUrl,
 * and a 200 reply shows the message-1 toast. Any other check answer sends message 4 to swap the
 * back icon. Network work runs on throwaway threads that post back to the handler.
 */
package tech.renlelor.hope;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import java.io.IOException;

public class NewsActivity extends AppCompatActivity {
    public WebView webView;
    public Handler handler;
    /**
     * Read by the handler when progress sits at 80. Written by the scroll callback, the
     * page-finished callback and setPageEnd.
     */
    public boolean pageEnd = false;
    public ConstraintLayout container;
    public String userId;
    public ActionBar actionBar;
    public String newsId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Drops pending progress ticks and queued follow-ups so none of them runs against the
        // finished screen. A worker thread that is already running can still post afterwards.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String httpUrl = intent.getStringExtra("httpUrl");
        // httpUrl must be present in the intent, because Uri.parse does not accept null. news_id
        // and user_id come from its query and are null when absent.
        Uri httpUri = Uri.parse(httpUrl);
        newsId = httpUri.getQueryParameter("news_id");
        userId = httpUri.getQueryParameter("user_id");
        // The WebView is built in code rather than inflated, and it is added to container only
        // after it is configured and loading.
        webView = new WebView(new MutableContextWrapper(NewsActivity.this)){
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    // Latches once the top offset t reaches half of the view's own height. For a
                    // 1600 px tall view it trips at t >= 800, and |= keeps it true after scrolling
                    // back up.
                    pageEnd |= (t >= getHeight() / 2);
                }
        };
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Content no taller than the view cannot be scrolled to the middle, so such a page
                // counts as read as soon as it loads.
                if (view.getContentHeight() <= view.getHeight()) {
                    pageEnd = true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (actionBar != null) {
                    // A null or empty title falls back to the app name. Otherwise the title is
                    // trimmed and cut to 12 characters, so a 20-character title shows characters 0
                    // to 11.
                    title = TextUtils.isEmpty(title)
                            ? getString(R.string.app_name)
                            : title.trim();
                    actionBar.setTitle(title.length() > 12 ? title.substring(0, 12) : title);
                }
            }
        });
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webView.loadUrl(url);
        container = findViewById(R.id.container);
        container.addView(webView);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        ImageView lbImage = findViewById(R.id.back);

        // Bound to the main looper, so progress, toast and icon updates run on the UI thread even
        // when the worker threads below send the messages.
        handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Message message;
                // Codes: 0 is a progress tick with the value in arg1, 1 is the reward toast, 2 is
                // the reward POST, 3 is the eligibility check and 4 is the icon swap.
                switch (msg.what) {
                    case 0:
                        // The first tick comes from sendEmptyMessage(0), so arg1 is 0. Going from
                        // 0 to 80 takes about 80 ticks, or 8 s. At 80 the tick re-posts 80 every
                        // 100 ms until pageEnd, then 81 to 100 takes about 2 s more.
                        progressBar.setProgress(msg.arg1);
                        if (msg.arg1 == 100) {
                            // At 100 no further tick is scheduled, so the reward request is sent
                            // once per chain.
                            sendEmptyMessage(2);
                        } else if (msg.arg1 == 80){
                            // progress only passes 80 once the page has been read to the end
                            if (pageEnd) {
                                message = Message.obtain(this, 0, msg.arg1 + 1, 0);
                            } else {
                                message = Message.obtain(this, 0, msg.arg1, 0);
                            }
                            sendMessageDelayed(message, 100);
                        } else {
                            message = Message.obtain(this, 0, msg.arg1 + 1, 0);
                            sendMessageDelayed(message, 100);
                        }
                        break;
                    case 1:
                        Toast toast = new Toast(NewsActivity.this);
                        toast.setView(getLayoutInflater().inflate(R.layout.toast_layout, null));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    case 2:
                        // OkHttp's execute() blocks, so the request runs off the main thread.
                        // sendEmptyMessage may be called from this thread because the message is
                        // handled on the main looper.
                        new Thread(() -> {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            // Sends an empty-body POST to the same httpUrl whose query supplied
                            // news_id and user_id.
                            Request request = new Request
                                    .Builder()
                                    .post(Util.EMPTY_REQUEST)
                                    .url(httpUrl)
                                    .build();
                            try (Response response = client.newCall(request).execute()) {
                                // Only an exact 200 shows the toast. Any other code logs the code
                                // and body, and an IOException is only logged, with no retry.
                                if (response.code() == 200) {
                                    sendEmptyMessage(1);
                                } else {
                                    Log.e("news", "reward error, code: " + response.code() +",body: "+ (response.body() == null ? "" : response.body().string()));
                                }
                            } catch (IOException e) {
                                Log.e("news", "reward http exception.", e);
                            }
                        }).start();
                        break;
                    case 3:
                        new Thread(() -> {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            // user_id and news_id are URI-encoded before being placed into the
                            // check query.
                            String checkUrl = String.format("%s/news/check?user_id=%s&news_id=%s", "https://m.reward-news.example", Uri.encode(getUserId(NewsActivity.this)), Uri.encode(getNewsId(NewsActivity.this)));
                            Request request = new Request
                                    .Builder()
                                    .get()
                                    .url(checkUrl)
                                    .build();
                            try (Response response = client.newCall(request).execute()) {
                                if (response.code() != 200) {
                                    Log.w("news","check res code: " + response.code() + " not eq 200.");
                                } else {
                                    // The body must be the text true, in any letter case, to start
                                    // progress. A missing or different body sends message 4
                                    // instead. A non-200 reply or an IOException sends neither, so
                                    // the bar stays at 0.
                                    boolean isRead = "true".equalsIgnoreCase(response.body() == null ? "" : response.body().string());
                                    if (isRead) {
                                        sendEmptyMessage(0);
                                    } else {
                                        sendEmptyMessage(4);
                                    }
                                }
                            } catch (IOException e) {
                                Log.d("news","check ex..." ,e);
                            }
                        }).start();
                        break;
                    case 4:
                        lbImage.setImageResource(R.mipmap.icon_lbshare);
                }
            }
        };

        // Starts the whole flow with the server check. The progress bar does not move until that
        // check answers "true".
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // Detaches the WebView from container before destroying it. Nulling the field makes a
            // repeated call skip this block.
            container.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same cleanup as the back button, so no queued tick outlives the screen closed by the up
        // arrow.
        handler.removeCallbacksAndMessages(null);
        finish();
        return super.onSupportNavigateUp();
    }

    public static String getNewsId(NewsActivity activity) {
        return activity.newsId;
    }

    public static ActionBar getSupportBar(NewsActivity activity) {
        return activity.actionBar;
    }

    public static String getUserId(NewsActivity activity) {
        return activity.userId;
    }

    public static boolean isPageEnd(NewsActivity activity) {
        return activity.pageEnd;
    }

    /**
     * Returns the argument it just stored, not the previous value.
     */
    public static boolean setPageEnd(NewsActivity activity, boolean pageEnd) {
        activity.pageEnd = pageEnd;
        return pageEnd;
    }
}
