/*
 * Runs the main screen: a WVJBWebView page that calls native handlers registered by name in
 * onCreate, plus a native timed round game drawn over it. Each chronometer tick fills a circular
 * progress view. A full round advances stage, submits a score and plays a Lottie animation that
 * shows lastScore. After the sixth round, a quick tap on the draggable layer plays a reward video,
 * which restarts the cycle. The timer is paused and resumed through shared flags (timerPaused,
 * timerHeld, inGame, stage) by the screen receiver, touch dispatch, the idle task and a
 * touch-rhythm check. onResume must build fragmentTransaction before the clickTabBar handler
 * commits it, and loadingDialog must exist before a reward video loads.
 */
package tech.renlelor.hope.activity;

import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c.q.a.k.a_2;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.duoyou.ad.openapi.DyAdApi;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.ResponseCallback;
import app.core.AppUtils;
import app.core.DeviceReporter;
import app.core.ShanYanHelper;
import app.game.GameFragment;
import app.main.LoginCallback;
import app.main.ResourceLoadCallback;
import app.main.ShareListCallback;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tech.renlelor.hope.R;
import tech.renlelor.hope.WebViewActivity;
import tech.renlelor.hope.XianwanActivity;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.ScoreBean;
import tech.renlelor.hope.bean.ShareBean;
import tech.renlelor.hope.utils.CircularProgressView;
import tech.renlelor.hope.wvjb.WVJBWebView;

/**
 * Implements OnTouchListener for both the draggable dragLayout and the full-screen touchOverlay,
 * and GameBackListener so the web view can hand the game layer back to the front.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener, WVJBWebView.GameBackListener {
    /**
     * Request code for the web file chooser; onActivityResult matches it to deliver the picked
     * image to filePathCallback.
     */
    private static final int REQ_IMG_PICKER = 1002;
    /**
     * Request code for the usage-access settings screen; its result triggers a fresh permission
     * check in onActivityResult.
     */
    private static final int REQ_USAGE_STATS_SETTINGS = 1003;

    public WVJBWebView webView;
    public FrameLayout mainLayer;
    public ImageView progressCover;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Last result of checkOpNoThrow for the usage-stats op, refreshed before every use rather than
     * cached across calls.
     */
    public int usageOpResult;
    public AppOpsManager appOpsManager;
    /**
     * Created lazily the first time usage access is missing, then only re-shown, so at most one
     * such dialog instance exists.
     */
    public AlertDialog usageAccessDialog;
    public FrameLayout fragmentContainer;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public GameFragment homeFragment;
    /**
     * Set once the first time the game tab opens, so the pending fragment transaction is committed
     * only once.
     */
    public boolean fragmentCommitted;
    /**
     * Whether the game fragment should sit on top; onGameBack reads it to decide if the fragment
     * container comes back to the front.
     */
    public boolean fragmentShown;
    /**
     * Stays null until the game fragment is committed; the screen-off branch of screenReceiver
     * only pauses the timer once it is set.
     */
    public Fragment currentFragment;
    public Gson gson = new Gson();
    public FrameLayout overlayContainer;
    public View touchOverlay;
    /**
     * True only while tab 2 is selected. It gates back-key blocking, the idle pause task and every
     * timer restart.
     */
    public boolean inGame;
    /**
     * Receives share results for tab choices 2 and 3 of the ShareClass handler; each callback only
     * logs.
     */
    public class QqShareListener implements c.s.d.a_2 {

        @Override
        public void a(Object obj) {
            Log.d("qq-share", "complete: " + obj);
        }

        @Override
        public void a(c.s.d.c_2 uiError) {
            Log.d("qq-share", "error: " + uiError);
        }

        @Override
        public void onCancel() {
            Log.d("qq-share", "cancel");
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    public final void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }
    /**
     * Drives the round game; each tick advances the circular progress, and it is started and
     * stopped from many places through the timerPaused flag.
     */
    public Chronometer timer;
    public RelativeLayout dragLayout;
    public LottieAnimationView eggAnimation;
    public TextView tipText;
    public TextView countText;
    public ImageView eggImage;
    public CircularProgressView progressView;
    /**
     * Time of the last ACTION_DOWN on the drag layer, used on ACTION_UP to tell a quick tap (under
     * 100 ms) from a drag.
     */
    public long touchDownTime;
    /**
     * Set in stage 6 once the egg-open animation starts, so the next full play of that animation
     * resets the cycle instead of starting it again.
     */
    public boolean eggWaiting;
    /**
     * True while the timer is stopped by the screen going off, the idle task or the touch-rhythm
     * check. The tick listener ignores ticks while it is set.
     */
    public boolean timerPaused;
    /**
     * Set by the stage 6 reward-video callback; the stage 6 animation branch acts only after it
     * becomes true.
     */
    public boolean rewardPending;
    /**
     * Makes the stage 5 switch to the looping loading animation happen once, since that animation
     * keeps firing update events afterwards.
     */
    public boolean eggRevealed;
    /**
     * Grows by one entry per overlay touch-down and is never trimmed in this class; only the last
     * four entries are examined.
     */
    public List<Long> touchTimestamps = new ArrayList<>();
    /**
     * Records that the timer was already paused when the screen went off, so the next screen-on
     * does not restart it.
     */
    public boolean timerHeld;
    /**
     * Ticks counted in the current round: values 0 through 20 each draw progress tickCount × 5 (0
     * to 100), and the tick after 20 ends the round.
     */
    public int tickCount = 0;
    /**
     * Holds the most recent ad so onADLoad can call showAD on it; each load replaces it.
     */
    public RewardVideoAD rewardVideoAd;

    /**
     * Builds a listener, creates a new RewardVideoAD carrying the user id and dynamicData as
     * server-side verification data, and starts loading. The listener calls loadingDialog.a() on
     * load and on error, so callers must set loadingDialog before calling.
     */
    public final <T> void loadRewardVideo(T dynamicData, ResponseCallback callback, boolean shouldReportReward) {
        RewardVideoADListener listener = new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // Shows the ad as soon as it finishes loading; there is no separate show step for
                // callers.
                loadingDialog.a();
                rewardVideoAd.showAD();
            }

            @Override
            public void onVideoCached() {
                Log.e("TAG", "onVideoCached: cached");
            }

            @Override
            public void onADExpose() {
                Log.e("TAG", "onADExpose: expose");
            }

            @Override
            public void onADShow() {
                Log.e("TAG", "onADShow: show");
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onADClose() {
                Log.e("TAG", "onADClose: close");
            }

            // A load failure calls a_2.c with a message and closes out loadingDialog; the
            // JavaScript callback is not answered on this path.
            @Override
            public void onError(AdError adError) {
                Log.e("onError", "onError: " + adError.getErrorMsg());
                a_2.c("视频资源加载出错，请稍后重试。");
                loadingDialog.a();
            }

            @Override
            public void onVideoComplete() {
                Log.e("TAG", "onVideoComplete: success");
            }

            // With shouldReportReward, the reward is posted to the server instead of answering the
            // page. Otherwise the callback gets true. Both calls in this class pass false, so the
            // page hears true.
            @Override
            public void onReward(Map<String, Object> data) {
                Log.e("TAG", data.toString());
                if (shouldReportReward) {
                    Log.e("TAG", "onReward: " + data.toString());
                    long ts = System.currentTimeMillis();
                    String token = AppUtils.generateToken(ts);
                    HashMap<String, String> payload = new HashMap<>();
                    payload.put("token", token);
                    payload.put("timestamp", String.valueOf(ts));
                    String adver_channel = getPackageName();
                    // The request carries a millisecond token and timestamp, the package name, the
                    // ad's transId, the user id and dynamicData. Its signature is AppUtils.sign
                    // over "transId:token", so it depends on the same token sent in the payload.
                    RetrofitClient.getInstance().reportRewardVideo(payload, adver_channel, String.valueOf(data.get("transId")), String.valueOf(((BaseApplication) getApplication()).device.getUser_id()), String.valueOf(dynamicData), AppUtils.sign(data.get("transId") + ":" + token)).compose(LifecycleUtils.untilDestroyTransformer(MainActivity.this)).subscribe(new BaseObserver<ResponseBody>() {


                        @Override
                        public void handleSuccess(ResponseBody successResponse) {
                            Log.e("TAG", "onSuccess");

                        }

                        @Override
                        public void handleError(Throwable e, String msg) {
                            Log.e("TAG", "onError");
                        }
                    });
                } else {
                    callback.onResult(true);
                }
            }
        };
        // A new ad object is built for every request, so listener state from an earlier ad is
        // never reused.
        rewardVideoAd = new RewardVideoAD(this, "", listener);
        // customData is dynamicData turned into a string by concatenation; a null value becomes
        // the text "null".
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(String.valueOf(((BaseApplication) getApplication()).device.getUser_id()))
                .setCustomData(dynamicData + "")
                .build();
        rewardVideoAd.setServerSideVerificationOptions(options);
        rewardVideoAd.loadAD();
    }

    /**
     * Same as loadRewardVideo with reporting off: the page's callback receives true when the
     * reward fires.
     */
    public final <T> void loadRewardVideoQuiet(T dynamicData, ResponseCallback callback) {
        loadRewardVideo(dynamicData, callback, false);
    }

    /**
     * Raises the fragment container only when the game tab last set fragmentShown; otherwise the
     * web layer stays on top.
     */
    @Override
    public void onGameBack() {
        if (fragmentShown) {
            fragmentContainer.bringToFront();
        }
    }

    /**
     * Set when the score endpoint answers code 5.
     */
    public boolean needLogin;

    /**
     * Called by the openSHANYAN handler on each failed login path after the page has been answered
     * with -1.
     */
    public void dismissLoginPage() {
        c.d.a.a_2.g().e();
    }


    /**
     * Sends the current stage, startTime and a digest for the logged-in user. The result lands in
     * lastScore, which the egg animation listener reads to show "+score". It runs after each of
     * the first five rounds and again from the stage 6 reward callback.
     */
    public final void submitScore() {
        Device device = ((BaseApplication) getApplication()).device;
        long ts = System.currentTimeMillis();
        String str = String.format("", getString(R.string.app_sign), ts, device.getUser_id());
        // The observer is bound to the activity lifecycle through untilDestroyTransformer, so it
        // stops after onDestroy.
        RetrofitClient.getInstance().submitScore(device.getUser_id(), String.valueOf(ts),stage, AppUtils.digest(str), String.valueOf(startTime), 0).compose(LifecycleUtils.untilDestroyTransformer(MainActivity.this)).subscribe(new BaseObserver<ScoreBean>() {


            @Override
            public void handleError(Throwable e, String msg) {
                a_2.c(msg);
                lastScore = "0";
            }

            // Code 0 stores the returned score in lastScore. Code 5 only sets needLogin. Any other
            // code, like a network error, resets lastScore to "0", so a stale score is never
            // shown.
            @Override
            public void handleSuccess(ScoreBean scoreBean) {
                Log.e("Tag", "success");
                if (scoreBean.getCode() == 0) {
                    if (scoreBean.getData().getCircle() == 6){
                        a_2.c(""+scoreBean.getData().getScore()+"");
                    }
                    lastScore = String.valueOf(scoreBean.getData().getScore());
                }else if (scoreBean.getCode() == 5){
                    needLogin = true;
                }else{
                    lastScore = "0";
                }

            }
        });

    }

    public int dragLeft;
    public int dragRight;
    public int dragTop;
    public int dragBottom;
    public int screenHeight;

    /**
     * Consumes BACK while the game tab is active so the key never reaches the web view or finishes
     * the activity; every other key and every key outside the game passes through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!inGame) {
            return super.dispatchKeyEvent(event);
        }
        // Returning true here swallows both the down and the up event of the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pauses the round timer on screen-off and resumes it on screen-on. It uses timerHeld to
     * remember pauses that were already in effect.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public String screenOn = Intent.ACTION_SCREEN_ON;
        public String screenOff = Intent.ACTION_SCREEN_OFF;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (screenOn.equals(action)) {
                Log.e("tag","");
                // Resumes only inside the game, when the pause did not come from a prior stop, and
                // before the sixth round ends, since stage 6 waits for a tap instead of ticking.
                if (inGame && !timerHeld && stage != 6){
                    timerPaused = false;
                    timer.start();
                }
            } else if (screenOff.equals(action)) {
                Log.e("tag","");
                // Does nothing until the game fragment has been committed once. If the timer was
                // already paused, it only marks timerHeld so screen-on won't undo that pause.
                if (currentFragment != null) {
                    if (timerPaused){
                        timerHeld = true;
                    }else{
                        timerPaused = true;
                        timer.stop();
                    }
                }
            }
        }
    };

    /**
     * Start of the current six-round cycle, sent with every score. It is reset when the stage 6
     * animation finishes and stage returns to 0.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Wires the whole screen: layout views, a loading cover, the web view and its bridge handlers,
     * the chronometer tick logic, the egg animation state machine and a full-screen touch overlay.
     * Handlers registered here run whenever the page calls them by name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSharedPreferences("time",MODE_PRIVATE);
        // Paired with unregisterReceiver in onDestroy.
        registerScreenReceiver();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // screenHeight is kept because the drag layer's vertical bounds are computed from it in
        // onTouch.
        int screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        mainLayer = (FrameLayout) findViewById(R.id.web_layer);
        FrameLayout mainLayer1 = (FrameLayout) findViewById(R.id.fl1);
        overlayContainer = (FrameLayout) findViewById(R.id.g_l);
        progressCover = (ImageView) findViewById(R.id.progress_cover);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // The launching drawable covers the page until loading progress reaches 80; it falls back
        // to user_cover on error.
        RequestBuilder<Drawable> cover = Glide.with(this).load(Integer.valueOf(R.drawable.launching))
                .apply(new RequestOptions().error(R.drawable.user_cover))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        // Returning false from both callbacks lets Glide still set the drawable on the target; the
        // listener only changes the GIF loop count.
        cover.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
                }
                return false;
            }
        });
        cover.into(progressCover);
        // fragmentManager is stored for onResume, which builds the game fragment transaction.
        fragmentManager = getSupportFragmentManager();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "");
        timer = (Chronometer) findViewById(R.id.chronometer);
        dragLayout = (RelativeLayout) findViewById(R.id.drag_layer);
        // The drag layer and the overlay share the same onTouch, which tells them apart by view
        // id.
        dragLayout.setOnTouchListener(this);
        progressView = (CircularProgressView) findViewById(R.id.clock_progress);
        eggAnimation = (LottieAnimationView) findViewById(R.id.clock);
        tipText = (TextView) findViewById(R.id.tips);
        countText = (TextView) findViewById(R.id.count);
        eggImage = (ImageView) findViewById(R.id.egg);
        tipText.setTypeface(typeface);
        // Lottie looks up image assets referenced by the animation JSON in the "images" assets
        // folder.
        eggAnimation.setImageAssetsFolder("images");
        eggAnimation.setAnimation("home_feed_packet_open_lottie.json");
        appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // BACK pressed inside the web view walks its history first and only falls through to
        // normal handling when there is nothing to go back to.
        webView = new WVJBWebView(new MutableContextWrapper(this)) {

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && this.canGoBack()) {
                    this.goBack();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }

        };
        // JavaScript, DOM storage and auto-opened windows are enabled because the page drives the
        // app through the bridge handlers below.
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Long-press saves an inline image from the page. Only image hits (type IMAGE_TYPE or 8)
        // whose extra is a data: URL are handled. Anything else returns false so the web view's
        // default long-press runs.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            int type = result.getType();
            if (type != WebView.HitTestResult.IMAGE_TYPE && type != 8) {
                return false;
            }
            String extra = result.getExtra();
            if (extra != null && extra.startsWith("data:")) {
                // Decoding and disk writes run on a new thread. The result toast is posted back
                // with runOnUiThread, since toasts must be shown from the main thread.
                new Thread(() -> {
                    // Everything after the first comma is Base64 payload. For
                    // "data:image/png;base64,AAAA" only "AAAA" is decoded.
                    byte[] bytes = Base64.decode(extra.substring(extra.indexOf(",") + 1),
                            Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        Log.w("long-click-save", "bitmap is null");
                        return;
                    }
                    // Seconds since the epoch, cast to int, name the file (for example
                    // 1234567890.jpg) and fill the three MediaStore date columns.
                    int timeStamp = (int) (System.currentTimeMillis() / 1000);
                    String filename = timeStamp + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    values.put(MediaStore.Images.Media.DATE_TAKEN, timeStamp);
                    values.put(MediaStore.Images.Media.DATE_ADDED, timeStamp);
                    values.put(MediaStore.Images.Media.DATE_MODIFIED, timeStamp);
                    ContentResolver contentResolver = getContentResolver();
                    // Inserts an empty row into external images first, then writes the JPEG
                    // through the returned content URI.
                    Uri url = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = contentResolver.openOutputStream(url)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    } catch (IOException e) {
                        Log.e("", "save jpeg to Pictures ex...", e);
                    }
                    // The bitmap is recycled right after compressing, since nothing else holds it.
                    bitmap.recycle();
                    // Broadcasts a media-scan request for the new URI so galleries pick up the
                    // saved image.
                    Intent refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    refresh.setData(url);
                    sendBroadcast(refresh);
                    runOnUiThread(() -> Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show());
                }).start();
                return true;
            }
            return false;
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the loading cover once progress reaches 80, before the page is fully
                // loaded.
                if (newProgress >= 80) {
                    progressCover.setVisibility(View.GONE);
                }
            }

            // Keeps the page's callback until onActivityResult; returning true tells the web view
            // the app will deliver the file result itself.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                MainActivity.this.filePathCallback = filePathCallback;
                Intent intentPic = new Intent(Intent.ACTION_GET_CONTENT);
                intentPic.addCategory(Intent.CATEGORY_OPENABLE);
                intentPic.setType("image/*");
                MainActivity.this.startActivityForResult(Intent.createChooser(intentPic, "Image Chooser"), REQ_IMG_PICKER);
                return true;
            }
        });
        webView.loadUrl("https://android.app-portal.example/#/");
        // Registers this activity as GameBackListener so onGameBack can bring the fragment
        // container forward.
        webView.setGameBack(this);
        mainLayer.addView(webView);
        // Returns the device profile plus a fresh timestamp and token to the page. Anything but a
        // positive user id is reported as null, both to the page and to CrashReport.
        webView.registerHandler("user",
                (data, jsCallback) -> {
                    HashMap<String, Object> map = new HashMap<>();
                    Device device = ((BaseApplication) getApplication()).device;
                    if (device != null) {
                        long ts = System.currentTimeMillis();
                        map.put("timestamp", ts);
                        map.put("token", AppUtils.generateToken(ts));
                        // A null or non-positive id (for example 0 for a guest) is sent as JSON
                        // null instead of the number.
                        map.put("user_id", device.getUser_id() == null || device.getUser_id() <= 0 ? null : device.getUser_id());
                        map.put("device_id", device.getId());
                        map.put("imei", device.getImei());
                        map.put("os_type", device.getOsType());
                        map.put("os_version", device.getOs_version());
                        map.put("app_assistant", device.getSource_app());
                        map.put("app_version", device.getSource_app_version());
                        map.put("app_model", device.getModel());
                        map.put("utm_source", device.getUtm_source());
                        map.put("type", "1");
                        map.put("temp_user",device.getTemp_user());
                    }
                    try {
                        CrashReport.setUserId(String.valueOf(device.getUser_id() != null && device.getUser_id() > 0 ? device.getUser_id() : null));
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                    // The page gets an empty JSON object when no device is loaded.
                    jsCallback.onResult(new JSONObject((Map) map));
                });
        // Accepts the user id either as an Integer or as text that parses as one, and passes it to
        // the application's handler as message what=1 with arg1=userId.
        webView.registerHandler("giveAppUserId",
                (data, jsCallback) -> {
                    Log.e("", "giveAppUserId: " + data);
                    int userId;
                    if (data instanceof Integer) {
                        userId = (int) data;
                    } else {
                        try {
                            userId = Integer.parseInt(String.valueOf(data));
                        } catch (NumberFormatException e) {
                            Log.e("", "parse user id ex...", e);
                            // Unparsable input returns without notifying the application handler
                            // or answering the page.
                            return;
                        }
                    }
                    Handler handler = ((BaseApplication) getApplication()).handler;
                    handler.sendMessage(Message.obtain(handler, 1, userId, 0));
                });
        // Opens NewsActivity with the url and httpUrl fields from the page's JSON; missing fields
        // arrive as empty strings through optString.
        webView.registerHandler("readNews", JSONObject.class,
                (data, jsCallback) -> {
                    Log.d("", "readNews, type: " + data.getClass().getSimpleName() + ", val: " + data);
                    Intent intent = new Intent(MainActivity.this, NewsActivity.class);
                    intent.putExtra("url", data.optString("url"));
                    intent.putExtra("httpUrl", data.optString("httpUrl"));
                    startActivity(intent);
                });
        // Expects JSON holding exactly one entry. Its key picks the share target and its value
        // gives title, content, url and image. Payloads with zero or several entries are ignored.
        webView.registerHandler("ShareClass", String.class,
                (data, jsCallback) -> {
                    Log.d("", "ShareClass: " + data);
                    Map<String, ShareBean> map = gson.fromJson(data, new ShareListCallback(this).getType());
                    if (map.size() != 1) {
                        return;
                    }
                    ShareBean value = map.entrySet().iterator().next().getValue();
                    String wayStr = map.entrySet().iterator().next().getKey();
                    int way;
                    // Maps the key to a share way: friends 0, moments 1, QQ friend 2, QQ space 3.
                    // Any other key gives -1, which matches no case below, so nothing is sent.
                    switch (wayStr) {
                        case "jump2WechatMoments":
                            way = 1;
                            break;
                        case "jump2WechatFriends":
                            way = 0;
                            break;
                        case "jump2QQFriend":
                            way = 2;
                            break;
                        case "jump2QQSpace":
                            way = 3;
                            break;
                        default:
                            way = -1;
                    }
                    // Ways 0 and 1 share through wxApi as a webpage message; ways 2 and 3 build a
                    // Bundle for c.s.d.b_2 and report through QqShareListener.
                    switch (way) {
                        case 0:
                        case 1:
                            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(value.getUrl()));
                            message.title = value.getTitle();
                            message.description = value.getContent();
                            byte[] thumb = null;
                            // Reads the round launcher icon in 32 KB chunks as thumbnail bytes. If
                            // reading fails, thumbData stays null and the share is still sent.
                            try (InputStream is = getResources().openRawResource(R.drawable.ic_launcher_round);
                                 ByteArrayOutputStream read = new ByteArrayOutputStream()) {
                                byte[] buffer = new byte[32 * 1024];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    read.write(buffer, 0, len);
                                }
                                thumb = read.toByteArray();
                            } catch (IOException e) {
                                Log.e("tag", "read logo.png ex...", e);
                            }
                            message.thumbData = thumb;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = message;
                            // Only the friends key chooses the session scene; the moments key
                            // falls to the timeline scene.
                            req.scene = "jump2WechatFriends".equals(wayStr) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            ((BaseApplication) getApplication()).wxApi.sendReq(req);
                            break;
                        case 3:
                        case 2:
                            c.s.d.b_2 tencent = c.s.d.b_2.a("", this);
                            // req_type 1 with title, summary, targetUrl and the app name is sent
                            // to c.s.d.b_2.
                            Bundle bundle = new Bundle();
                            bundle.putInt("req_type", 1);
                            bundle.putString("title", value.getTitle());
                            bundle.putString("summary", value.getContent());
                            bundle.putString("targetUrl", value.getUrl());
                            bundle.putString("appName", getString(R.string.app_name));
                            if ("".equals(wayStr)) {
                                bundle.putString("imageUrl", value.getImage());
                                tencent.a(this, bundle, new QqShareListener());
                            } else {
                                bundle.putStringArrayList("imageUrl", Lists.newArrayList(new String[]{}));
                                tencent.b(this, bundle, new QqShareListener());
                            }
                            break;
                    }
                });
        // Clears the stored session by deleting device.json and replacing the in-memory Device,
        // then moves to WeChatLoginActivity and finishes this activity.
        webView.registerHandler("logout", (data, jsCallback) -> {
            webView.setVisibility(View.GONE);
            BaseApplication application = (BaseApplication) getApplication();
            application.deleteFile("device.json");
            application.device = new Device();
            startActivity(new Intent(MainActivity.this, WeChatLoginActivity.class));
            finish();
        });
        // Opens the given URL through AppUtils.openInBrowser and then answers the page with null.
        webView.registerHandler("openInSafari", String.class, (data, jsCallback) -> {
            Log.d("", "openInSafari: " + data);
            AppUtils.openInBrowser(data, MainActivity.this);
            jsCallback.onResult(null);
        });
        webView.registerHandler("openInWebView", String.class,
                (data, jsCallback) -> {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", data);
                    startActivity(intent);
                });
        // Always answers false.
        webView.registerHandler("func_is_redown", (data, jsCallback) -> {
            Log.d("", "func_is_redown: " + data);
            jsCallback.onResult(false);
        });
        webView.registerHandler("func_open_app", String.class, (data, jsCallback) -> {
            Log.d("", "func_open_app: " + data);
            jsCallback.onResult(AppUtils.openApp(data, MainActivity.this));
        });
        // Answers the page with AppUtils.isAppInstalled for the given package name.
        webView.registerHandler("isInstalled", String.class, (packageName, jsCallback) -> jsCallback.onResult(AppUtils.isAppInstalled(packageName, MainActivity.this)));
        webView.registerHandler("downloadAndInstall", String.class, (data, jsCallback) -> {
            Log.d("", "downloadAndInstall: " + data);
            jsCallback.onResult(String.valueOf(AppUtils.downloadAndInstall(data, MainActivity.this)));
        });
        // The task id must be numeric text; Long.parseLong throws on anything else.
        webView.registerHandler("downloadProgress", String.class, (taskId, jsCallback) -> {
            jsCallback.onResult(AppUtils.getDownloadProgress(MainActivity.this, Long.parseLong(taskId)));
        });
        webView.registerHandler("openXianwan",
                (data, jsCallback) -> startActivity(new Intent(MainActivity.this, XianwanActivity.class)));
        // Serializes the current Device with Gson and re-parses it as a JSONObject. A parse
        // failure answers with an empty object instead of leaving the page waiting.
        webView.registerHandler("device", (data, jsCallback) -> {
            String deviceJson = gson.toJson(((BaseApplication) getApplication()).device);
            try {
                jsCallback.onResult(new JSONObject(deviceJson));
            } catch (JSONException e) {
                Log.e("", "json ex...", e);
                jsCallback.onResult(new JSONObject());
            }
        });
        webView.registerHandler("", (data, jsCallback) -> {
            DyAdApi.getDyAdApi().init("", "");
            Device device = ((BaseApplication) getApplication()).device;
            DyAdApi.getDyAdApi().setOAID(getApplicationContext(), device.getOaid());
            DyAdApi.getDyAdApi().jumpAdList(MainActivity.this, String.valueOf(((BaseApplication) getApplication()).device.getUser_id()), 0);
        });
        // Answers -1 without usage access. Otherwise it answers the seconds the given package
        // spent in the foreground over the last two hours, pairing each MOVE_TO_FOREGROUND with
        // the next MOVE_TO_BACKGROUND.
        webView.registerHandler("usageStats", String.class, (packageName, jsCallback) -> {
            usageOpResult = appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), getPackageName());
            long total = -1;
            if (usageOpResult == AppOpsManager.MODE_ALLOWED) {
                total = 0;
                UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                long end = System.currentTimeMillis();
                // Looks back 2 × 60 × 60 × 1000 = 7,200,000 ms from now.
                UsageEvents events = manager.queryEvents(end - 60 * 60 * 1000 * 2, end);
                long single = 0;
                while (events.hasNextEvent()) {
                    UsageEvents.Event event = new UsageEvents.Event();
                    events.getNextEvent(event);
                    // Package names are compared ignoring case; events of other packages are
                    // skipped.
                    if (event.getPackageName().equalsIgnoreCase(packageName)) {
                        System.err.println("---" + event.getTimeStamp() + "\t" + event.getEventType());
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            single = event.getTimeStamp();
                        } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            // A background event with no open foreground time is ignored, so a
                            // session that started before the two-hour window adds nothing.
                            // Example: foreground at 10,000 and background at 70,000 add 60,000
                            // ms.
                            if (single != 0) {
                                total += (event.getTimeStamp() - single);
                                single = 0;
                            }
                        }

                    }
                }
                // A package still in the foreground is counted up to now.
                if (single != 0) {
                    total += (System.currentTimeMillis() - single);
                }
                // Integer division turns milliseconds into whole seconds, so 60,999 ms answers 60.
                total /= 1000;
            }
            jsCallback.onResult(total);
        });
        // Starts a one-tap login with the ShanYanHelper config. The first callback answers -1 when
        // launching fails (any code but 1000). The second handles the login result.
        webView.registerHandler("openSHANYAN", (data, jsCallback) -> {
            c.d.a.a_2.g().a(ShanYanHelper.createConfig(MainActivity.this.getApplicationContext()));
            c.d.a.a_2.g().a(false, (i, s) -> {
                Log.d("shanyan", "点击一键登录唤起code=" + i + "result=" + s);
                if (i != 1000) {
                    jsCallback.onResult(-1);
                }
            }, (code, result) -> {
                Log.d("shanyan", "点击一键登录成功code=" + code + "result==" + result);
                // On code 1000 the token from the result JSON is exchanged through loginWithToken
                // together with the temporary user id. LoginCallback answers the page on this
                // path.
                if (code == 1000) {
                    String token = null;
                    try {
                        token = new JSONObject(result).optString("token");
                    } catch (JSONException e) {
                        Log.e("shanyan", "json deserialize ex: " + e.toString());
                        jsCallback.onResult(-1);
                        dismissLoginPage();
                        return;
                    }
                    MainActivity context = MainActivity.this;
                    DeviceReporter handler = ((BaseApplication) context.getApplication()).handler;
                    Device device = handler.app.device;
                    RetrofitClient.getInstance().loginWithToken(token, device.getTemp_user(), true)
                            .compose(LifecycleUtils.untilDestroyTransformer(context))
                            .subscribe(new LoginCallback(context, jsCallback, handler));
                    return;
                }
                // Any other result code answers -1 and calls dismissLoginPage.
                jsCallback.onResult(-1);
                dismissLoginPage();
            });
        });
        // Builds a new loadingDialog every call before loading, because the ad listener calls
        // loadingDialog.a() once the ad loads or fails.
        webView.registerHandler("showRewardVideo", (o, jsCallback) -> {
            Log.e("TAG", "onCreate: " + o);
            loadingDialog = c.j.a.f_2.a(MainActivity.this);
            loadingDialog.a(c.j.a.f_2.d_2.SPIN_INDETERMINATE);
            loadingDialog.a(50, 50);
            loadingDialog.c();
            loadRewardVideoQuiet(o, jsCallback);

        });
        // Unlike showRewardVideo, this reuses an existing loadingDialog and only creates one the
        // first time.
        webView.registerHandler("showGDTRewardAdView", (dynamicData, jsCallback) -> {
            Log.e("TAG", "showGDTRewardAdView: " + dynamicData);
            if (loadingDialog == null) {
                loadingDialog = c.j.a.f_2.a((MainActivity.this));
                loadingDialog.a((c.j.a.f_2.d_2.SPIN_INDETERMINATE));
                loadingDialog.a((50), 50);
            }
            loadingDialog.c();
            loadRewardVideo(dynamicData, jsCallback, (false));
        });
        // Scene 1 starts an authorization request through wxApi. Any other scene opens
        // TelePhoneActivity in "bind" mode. In both cases the page's callback is posted as a
        // sticky event.
        webView.registerHandler("bindAccount", Integer.class, (scene, jsCallback) -> {
            if (scene == 1) {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "dqy_login";
                // Posted sticky before sending the request, so the callback stays on EventBus and
                // a subscriber registered later still receives it.
                EventBus.getDefault().postSticky(jsCallback);
                ((BaseApplication) getApplication()).wxApi.sendReq(req);
            } else {
                Intent intent = new Intent(MainActivity.this,TelePhoneActivity.class);
                intent.putExtra("channel","bind");
                startActivity(intent);EventBus.getDefault().postSticky(jsCallback);
            }
        });
        // Starts GameActivity without answering the page.
        webView.registerHandler("openGame", (data, jsCallback) -> startActivity(new Intent(MainActivity.this, GameActivity.class)));
        webView.registerHandler("openDianKeGameDay", (data, jsCallback) -> {
        });
        webView.registerHandler("openKuaiShouVideoAd", (data, jsCallback) -> {
            loadingDialog = c.j.a.f_2.a((MainActivity.this));
            loadingDialog.a((c.j.a.f_2.d_2.SPIN_INDETERMINATE));
            loadingDialog.a((50), 50);
            loadingDialog.c();
            try {
                c.l.a.p.a.a_2 param = new c.l.a.p.a.a_2(5141000001L);
                c.l.a.a_2 instance = c.l.a.a_2.a();
                instance.a(param, new ResourceLoadCallback(MainActivity.this, jsCallback));
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        });
        // Answers whether usage access is granted. When it isn't, it shows the settings dialog,
        // building it the first time and re-showing it if it was dismissed.
        webView.registerHandler("applicationAuthority", ((packageName, jsCallback) -> {
            usageOpResult = appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), getPackageName());
            if (usageOpResult != AppOpsManager.MODE_ALLOWED) {
                jsCallback.onResult(false);
                // The dialog button opens usage-access settings for a result, so onActivityResult
                // can recheck the permission.
                if (usageAccessDialog == null) {
                    View alertContainer = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_alert, null);
                    alertContainer.findViewById(R.id.iv_open_settings).setOnClickListener(v -> startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQ_USAGE_STATS_SETTINGS));
                    usageAccessDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme)
                            .setView(alertContainer).show();
                } else if (!usageAccessDialog.isShowing()) {
                    usageAccessDialog.show();
                }
            } else {
                jsCallback.onResult(true);
            }
        }));
        // Switches between the web layer and the game fragment by tab number. Tab 2 enters the
        // game. Tab 3 leaves the game but keeps fragmentShown. Tabs 1, 4 and 5 clear both flags.
        // Other numbers keep the current flags.
        webView.registerHandler("clickTabBar", Integer.class, (integer, jsCallback) -> {
            switch (integer) {
                case 2:
                    fragmentShown = true;
                    inGame = true;
                    break;
                // fragmentShown is left as it was, so a later onGameBack can still raise the
                // fragment container.
                case 3:
                    inGame = false;
                    break;
                case 4:
                case 5:
                    fragmentShown = false;
                    inGame = false;
                    break;
                case 1:
                    fragmentShown = false;
                    inGame = false;
                    break;
            }
            try {
                FrameLayout target;
                if (inGame) {
                    // The transaction built in onResume is committed only on the first entry into
                    // the game; later entries just bring the container forward.
                    if (!fragmentCommitted) {
                        fragmentCommitted = true;
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity state has been saved.
                        fragmentTransaction.commitAllowingStateLoss();
                        currentFragment = homeFragment;
                    }
                    target = fragmentContainer;
                } else {
                    target = mainLayer;
                }
                // Bringing the chosen layer to the front is how tabs switch; neither layer is
                // removed or hidden.
                target.bringToFront();
            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        });
        webView.registerHandler("", (data, jsCallback) -> {
            Device device = ((BaseApplication) getApplication()).device;
            YwSDK.Companion.refreshMediaUserId(String.valueOf(device.getUser_id()));
            YwSDK_WebActivity.Companion.open(MainActivity.this);
        });
        webView.registerHandler("openTz", (data, jsCallback) -> {

        });
        webView.registerHandler("openCoinfarm", (data, jsCallback) -> {

        });
        webView.registerHandler("showBUSplashAdView", (data, jsCallback) -> {

        });
        // Posts dynamicData as a sticky event before starting SplashTaskActivity, so that screen
        // can pick it up after it starts.
        webView.registerHandler("showGDTSplashAdView", (dynamicData, jsCallback) -> {
            EventBus.getDefault().postSticky(dynamicData);
            Intent intent = new Intent(MainActivity.this, SplashTaskActivity.class);
            intent.putExtra("type", "");
            startActivity(intent);
        });

        // The Chronometer ticks about once per second. Ticks 0 through 20 animate progress to
        // tickCount × 5 over 1000 ms, ending at 100. The next tick stops the timer, clears
        // progress and ends the round.
        timer.setOnChronometerTickListener((chronometer) -> {
                if (!timerPaused) {
                    // Example: tick 0 draws 0, tick 10 draws 50, tick 20 draws 100, and the 22nd
                    // tick starts the round-end branch.
                    if (tickCount <= 20) {
                        Log.e("",tickCount+""+tickCount*5);
                        progressView.animateProgress(tickCount * 5, 1000L);
                        tickCount++;
                    }else{
                        // tickCount resets to 0 so the next round starts from empty.
                        tickCount = 0;
                        timer.stop();
                        progressView.setProgress(0);
                        // The first five round ends submit a score and play the open animation.
                        // The sixth (stage 6) only stops, waiting for a tap on the drag layer.
                        if (++stage != 6) {
                           submitScore();
                            eggAnimation.playAnimation();
                        }
                    }
                }
            });

        // Runs on every animation frame and branches on stage. Around 0.4 of the way it shows
        // "+lastScore", from 0.9 it clears the tip, and at the end it updates the count and
        // restarts the timer.
        eggAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // stage was already incremented by the tick listener, so case 1 handles the
                // animation after the first round.
                switch (stage) {
                    case 1:
                        // At the end, the count shows the next round (stage 1 gives "2/6"), the
                        // animation is rewound and the timer restarts from zero, but only while
                        // the game tab is active.
                        if (animation.getAnimatedFraction() == 1) {
                            countText.setText(stage + 1 + "/6");
                            eggAnimation.setProgress(0);
                            if (inGame) {
                                timer.start();
                                timer.setBase(SystemClock.elapsedRealtime());
                            }
                            break;
                        }
                        // The 0.9 check comes before the 0.4 check so late frames clear the text
                        // instead of redrawing it.
                        if (animation.getAnimatedFraction() >= 0.9) {
                            tipText.setText("");
                            break;
                        }
                        // Only the first round sets the tip color, to #FFCE84; later rounds reuse
                        // that color until stage 6 sets white.
                        if (animation.getAnimatedFraction() >= 0.4) {
                            tipText.setTextColor(Color.parseColor("#FFCE84"));
                            tipText.setText("+" + lastScore);
                        }
                        break;
                    // Rounds 2 to 4 run the same sequence as round 1 but keep the current tip
                    // color.
                    case 2:
                    case 3:
                    case 4:
                        if (animation.getAnimatedFraction() == 1) {
                            countText.setText(stage + 1 + "/6");
                            eggAnimation.setProgress(0);
                            if (inGame) {
                                timer.start();
                                timer.setBase(SystemClock.elapsedRealtime());
                            }
                            break;
                        }
                        if (animation.getAnimatedFraction() >= 0.9) {
                            tipText.setText("");
                            break;
                        }
                        if (animation.getAnimatedFraction() >= 0.4) {
                            tipText.setText("+" + lastScore);
                        }
                        break;
                    // After the fifth round, the open animation is replaced at its end by an
                    // endlessly looping loading animation. The egg image is hidden and the timer
                    // restarts for the sixth round.
                    case 5:
                        // The looping animation keeps calling this listener, so eggRevealed stops
                        // the swap from repeating.
                        if (!eggRevealed) {
                            if (animation.getAnimatedFraction() == 1) {
                                eggRevealed = true;
                                eggAnimation.cancelAnimation();
                                countText.setText("");
                                eggImage.setVisibility(View.GONE);
                                eggAnimation.setAnimation("home_feed_egg_loading_lottie.json");
                                // INFINITE repeat keeps update events coming during stage 6, which
                                // the stage 6 branch relies on to react to the reward.
                                eggAnimation.setRepeatCount(ValueAnimator.INFINITE);
                                eggAnimation.playAnimation();
                                if (inGame) {
                                    timer.start();
                                    timer.setBase(SystemClock.elapsedRealtime());
                                }
                                break;
                            }
                            if (animation.getAnimatedFraction() >= 0.9) {
                                tipText.setText("");
                                break;
                            }
                            if (animation.getAnimatedFraction() >= 0.4) {
                                tipText.setText("+" + lastScore);
                            }
                        }
                        break;
                    // Waits for rewardPending from the tap's reward video. It then plays the
                    // egg-open animation once, and at its end resets every flag and stage to 0 and
                    // starts a new cycle.
                    case 6:
                        countText.setText("");
                        // Before the reward arrives, each frame only clears the count text.
                        if (rewardPending) {
                            if (eggWaiting) {
                                // At the end of the egg-open animation, startTime and stage are
                                // reset and the packet-open animation is restored. Clearing all
                                // four flags lets the next cycle start from stage 0 with "1/6".
                                if (animation.getAnimatedFraction() == 1) {
                                    startTime = System.currentTimeMillis();
                                    stage = 0;
                                    countText.setText(stage + 1 + "/6");
                                    eggImage.setVisibility(View.VISIBLE);
                                    eggAnimation.cancelAnimation();
                                    eggAnimation.setAnimation("home_feed_packet_open_lottie.json");
                                    eggWaiting = false;
                                    eggRevealed = false;
                                    timerPaused = false;
                                    rewardPending = false;
                                    if (inGame) {
                                        timer.start();
                                        timer.setBase(SystemClock.elapsedRealtime());
                                    }
                                    break;
                                }
                                if (animation.getAnimatedFraction() >= 0.9) {
                                    tipText.setText("");
                                    break;
                                }
                                if (animation.getAnimatedFraction() >= 0.4) {
                                    tipText.setTextColor(Color.WHITE);
                                    tipText.setText("+" + lastScore);
                                }
                            } else {
                                // First frame after the reward: switches to the egg-open
                                // animation, starting at 0.08 progress and playing once, then sets
                                // eggWaiting so the branch above handles its frames.
                                eggAnimation.setProgress(0);
                                eggAnimation.setAnimation("home_feed_egg_open_lottie.json");
                                eggAnimation.setMinProgress(0.08f);
                                eggAnimation.setRepeatCount(0);
                                eggAnimation.playAnimation();
                                eggWaiting = true;
                            }
                        }
                        break;
                }
            }
        });
        // A transparent view covering overlayContainer whose only job is to time touches for the
        // rhythm check in onTouch.
        touchOverlay = new View(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        touchOverlay.setLayoutParams(layoutParams);
        overlayContainer.addView(touchOverlay);
        touchOverlay.setOnTouchListener(this::onTouch);
    }

    public int lastTouchX = 0;
    public int lastTouchY = 0;
    public int rawTouchY = 0;
    public int deltaY = 0;
    public int rawTouchX = 0;
    public int deltaX = 0;

    // pauses the timer after 20 seconds without touches while in game
    public Handler handler = new Handler();
    /**
     * Touches reschedule this task each time, so it only runs after 20 seconds without a new
     * touch.
     */
    public Runnable task = () -> {
        if (inGame) {
            timerPaused = true;
            timer.stop();
        }
    };

    /**
     * Sees every touch before any view does. A touch-down resumes a paused timer (except in stage
     * 6) and cancels the idle task. Lifting or cancelling schedules it again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This resume does not check timerHeld, so any touch clears a screen-off pause.
                if (timerPaused && inGame && stage != 6) {
                    timer.start();
                    timerPaused = false;
                }
                // Removing before re-posting on up means only one idle task is pending at a time.
                handler.removeCallbacks(task);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(task,20 * 1000);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
       // Overlay touches feed the rhythm check. Returning false means the overlay doesn't consume
       // the down event, so it gets only one down per gesture and views beneath still receive the
       // touch.
       if (view.getId() == touchOverlay.getId()) {
            // evenly spaced touches look automated, so the timer is paused
            long ts = System.currentTimeMillis();
            // Needs at least four earlier touch times; the current touch is not yet in the list
            // when the last three gaps are compared.
            if (this.touchTimestamps.size() > 3) {
                long last = this.touchTimestamps.get(
                        this.touchTimestamps.size() - 1);
                long sub1 = this.touchTimestamps.get(
                        this.touchTimestamps.size() - 2);
                long sub2 = this.touchTimestamps.get(
                        this.touchTimestamps.size() - 3);
                long sub3 = this.touchTimestamps.get(
                        this.touchTimestamps.size() - 4);
                long delta1 = sub1 - sub2;
                long delta2 = last - sub1;
                long delta3 = sub2 - sub3;
                // Three equal gaps pause the timer. Example: touches at 1000, 1200, 1400 and 1600
                // ms give gaps of 200, 200 and 200. Any uneven gap resumes a paused timer unless
                // stage is 6.
                if (delta2 == delta1 && delta1 == delta3) {
                    timerPaused = true;
                    timer.stop();
                } else if (timerPaused && stage != 6) {
                    timer.start();
                    timerPaused = false;
                }
            }
            // The current time is appended only after the check, so it counts in the next
            // comparison.
            this.touchTimestamps.add(ts);
            return false;
        }
        // The remaining branches move the drag layer with the finger, and a quick tap at stage 6
        // loads the reward video.
        switch (motionEvent.getAction()) {

            // Records the start of a possible tap and the raw screen position that moves are
            // measured from.
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                dragTop = view.getTop();
                dragRight = view.getRight();
                dragBottom = view.getBottom();
                lastTouchX = (int) motionEvent.getRawX();
                lastTouchY = (int) motionEvent.getRawY();
                break;

            // Raw coordinates are used because the view itself moves, which would shift
            // coordinates relative to the view.
            case MotionEvent.ACTION_MOVE:
                rawTouchY = (int) motionEvent.getRawY();
                rawTouchX = (int) motionEvent.getRawX();
                deltaY = rawTouchY - lastTouchY;
                deltaX = rawTouchX - lastTouchX;
                dragLeft = dragLayout.getLeft();
                dragTop = dragLayout.getTop();
                // Example: layer at left 10, top 300, with the finger moved 5 right and 40 down
                // gives left 15, top 340, and right and bottom follow from the layer's size.
                dragLeft += deltaX;
                dragTop += deltaY;
                dragRight = dragLeft + dragLayout.getWidth();
                dragBottom = dragTop + dragLayout.getHeight();
                //1.屏幕滑动控制
                if (dragTop > 0 && dragTop < screenHeight - 600) {
                    // The move is applied only while top stays within 0 and screenHeight − 600;
                    // outside that range the layer stays put but the drag values keep updating.
                    dragLayout.layout(dragLeft, dragTop, dragRight, dragBottom);
                }
                // Updating the last position every move makes each delta relative to the previous
                // event, not to the touch-down.
                lastTouchX = rawTouchX;
                lastTouchY = rawTouchY;
                break;
            case MotionEvent.ACTION_UP:
                // A press shorter than 100 ms counts as a tap; only a tap in stage 6 loads a
                // reward video.
                if (System.currentTimeMillis() - touchDownTime < 100) {
                    if (stage == 6) {
                        loadingDialog = c.j.a.f_2.a((MainActivity.this));
                        loadingDialog.a((c.j.a.f_2.d_2.SPIN_INDETERMINATE));
                        loadingDialog.a((50), 50);
                        loadingDialog.c();
                        // This listener has no page callback. Its onReward sets rewardPending and
                        // submits the score, which lets the stage 6 animation branch finish the
                        // cycle.
                        RewardVideoADListener listener = new RewardVideoADListener() {
                            @Override
                            public void onADLoad() {
                                loadingDialog.a();
                                rewardVideoAd.showAD();
                            }

                            @Override
                            public void onVideoCached() {
                                Log.e("TAG", "onVideoCached: cached");
                            }

                            @Override
                            public void onADExpose() {
                                Log.e("TAG", "onADExpose: expose");
                            }

                            @Override
                            public void onADShow() {
                                Log.e("TAG", "onADShow: show");
                            }

                            @Override
                            public void onADClick() {
                            }

                            @Override
                            public void onADClose() {
                                Log.e("TAG", "onADClose: close");
                            }

                            @Override
                            public void onError(AdError adError) {
                                Log.e("onError", "onError: " + adError.getErrorMsg());
                                a_2.c("视频资源加载出错，请稍后重试。");
                                loadingDialog.a();
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.e("TAG", "onVideoComplete: success");
                            }


                            @Override
                            public void onReward(Map<String, Object> map) {
                                MainActivity.this.rewardPending = true;
                                submitScore();

                            }
                        };
                        // The verification payload is a JSON object carrying action 8, the package
                        // name and other fields, sent as the ad's customData.
                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("action", 8);
                        infoMap.put("extend", "");
                        infoMap.put("app", "tech.renlelor.hope");
                        infoMap.put("", "5.0.5");
                        JSONObject object = new JSONObject(infoMap);
                        rewardVideoAd = new RewardVideoAD(MainActivity.this, "", listener);
                        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                                .setUserId(String.valueOf(BaseApplication.instance.device.getUser_id()))
                                .setCustomData(object.toString())
                                .build();
                        rewardVideoAd.setServerSideVerificationOptions(options);
                        rewardVideoAd.loadAD();
                    }
                }
                // Snaps the layer back inside 0 to screenHeight − 600 and pins its left edge at
                // 10.
                if (dragTop > screenHeight - 600) {
                    view.layout(10, screenHeight - 600, dragRight, dragBottom);
                } else if (dragTop < 0) {
                    view.layout(10, 0, dragRight, dragBottom);
                } else {
                    view.layout(10, dragTop, dragRight, dragBottom);
                }
                // Writing the position into layout margins keeps it after the next layout pass;
                // layout() alone would be undone. Height is fixed at 450.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,450);
                params.leftMargin = view.getLeft();
                params.topMargin = view.getTop();
                params.setMargins(view.getLeft(), view.getTop(), 0, 0);
                view.setLayoutParams(params);
                break;
        }
        // Always consumes drag-layer events so it keeps receiving MOVE and UP after DOWN.
        return true;
    }

    /**
     * Rounds finished in the current cycle: 0 to 5 while playing, 6 while waiting for the reward
     * tap; it returns to 0 when the stage 6 animation finishes.
     */
    public int stage = 0;
    /**
     * Written by submitScore and shown as "+lastScore" during the open animation; holds "0" after
     * a failed or rejected submit.
     */
    public String lastScore = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending idle task so it cannot touch the timer after destruction, and releases
        // the receiver registered in onCreate.
        handler.removeCallbacks(task);
        unregisterReceiver(screenReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
       // Builds the fragment and its add transaction only once. The commit is left to the
       // clickTabBar handler on first entry into the game.
       if (homeFragment == null) {
            homeFragment = new GameFragment();
            fragmentTransaction = fragmentManager.beginTransaction().add(R.id.fragment_container, homeFragment);
        }
    }


    /**
     * Handles the two request codes started by this activity. Any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Delivers the picked image, or null when there is no data or the picker was
            // cancelled, then clears the stored callback so it is answered only once.
            case REQ_IMG_PICKER:
                if (null == filePathCallback) {
                    break;
                }
                if (null == data || null == data.getData() || resultCode != RESULT_OK) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    break;
                }
                Uri result = data.getData();
                filePathCallback.onReceiveValue(new Uri[]{result});
                filePathCallback = null;
                break;
            // On return from settings, shows the usage-access dialog again if access is still
            // denied, or closes it and shows a toast once access is granted.
            case REQ_USAGE_STATS_SETTINGS:
                Log.d("TAG", requestCode + "\t" + resultCode + "\t" + data);
                usageOpResult = appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), getPackageName());
                if (usageOpResult != AppOpsManager.MODE_ALLOWED) {
                    if (null == usageAccessDialog) {
                        View alertContainer = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_alert, null);
                        alertContainer.findViewById(R.id.iv_open_settings).setOnClickListener(v -> startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQ_USAGE_STATS_SETTINGS));
                        usageAccessDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme)
                                .setView(alertContainer).show();
                    } else if (!usageAccessDialog.isShowing()) {
                        usageAccessDialog.show();
                    }
                } else {
                    if (null != usageAccessDialog && usageAccessDialog.isShowing()) {
                        usageAccessDialog.dismiss();
                    }
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shared by every reward-video path; each path sets it before loading, because the ad
     * listeners call a() on it.
     */
    public c.j.a.f_2 loadingDialog;

    /**
     * Static access to the activity's current loadingDialog, which may be null before any reward
     * video has been requested.
     */
    public static c.j.a.f_2 getLoadingDialog(MainActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Static entry point that runs submitScore on the given activity.
     */
    public static void submitScoreOf(MainActivity activity) {
        activity.submitScore();
    }
}
