/*
 * Runs a mini-game screen with a floating, draggable reward widget whose chronometer fills a
 * circular progress ring while the player is active. Each full ring increments circleCount; rings
 * one to five are reported through reportScore and play a packet animation that shows the returned
 * score, and the animator listener then restarts the timer for the next ring. After ring six a
 * short tap loads a rewarded video, whose reward callback reports again and lets the egg-open
 * animation reset everything to ring one. Game-play callbacks, a 20 s idle runnable, screen-off
 * broadcasts and an equal-interval tap check all pause the timer through the shared stopped flag.
 */
package tech.renlelor.hope.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.game.sdk.GamePlayListener;
import com.game.sdk.SdkMain;
import com.game.sdk.widget.DraggableHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.cmcm.cmgame.GameView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.app.base.util.SignUtils;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import com.common.ui.toast.ToastUtils;

import org.json.JSONObject;

import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.ScoreBean;
import tech.renlelor.hope.utils.CircularProgressView;

/**
 * Registered with SdkMain as a GamePlayListener in onCreate, so the SDK calls onGamePlay while the
 * game is played.
 */
public class GameActivity extends AppCompatActivity implements GamePlayListener {
    /**
     * A new instance is created on every qualifying tap at ring six; the listener's onADLoad shows
     * whichever instance this field holds at that moment.
     */
    public RewardVideoAD rewardVideoAD;

    /**
     * Any game-play callback pauses the reward timer; only a press on the floating widget, onClick
     * or the animator listener starts it again.
     */
    @Override
    public void onGamePlay(String s, int i) {
        stopped = true;
        timer.stop();
    }

    public LottieAnimationView animationView;
    public CircularProgressView progressView;
    public TextView rewardText;
    /**
     * Set by onGamePlay, the idle runnable, the screen-off receiver, the equal-interval tap check
     * and the end of each ring; cleared only by a press on the widget while circleCount is not 6.
     */
    public boolean stopped;
    /**
     * Set when the server answers a report with code 5 and never cleared here; from then on each
     * chronometer tick only shows the limit text instead of advancing the ring.
     */
    public boolean limitReached;
    public Chronometer timer;
    public String score = "";
    public TextView countText;
    /**
     * Counted ticks in the current ring, from 0 to 41; each counted tick moves the ring by 2.5 %,
     * so 40 draws 100 %.
     */
    public int tickCount;
    /**
     * Completed rings, 0 to 6; it selects the branch of the animator listener and is sent to the
     * server as the claim number, and a rejected report decrements it.
     */
    public int circleCount;
    /**
     * Makes the switch to the looping egg animation happen once at ring five, even though the
     * looping animation keeps calling the update listener with circleCount still 5.
     */
    public boolean eggOpened;
    /**
     * Set once the egg-open animation has been started at ring six, so its later frames run the
     * claim branch instead of starting it again.
     */
    public boolean waitingForOpen;
    /**
     * Set only by the rewarded video's onReward; until then ring six just shows the claim label.
     */
    public boolean rewardPending;
    public ImageView imageView;
    /**
     * Time of activity start or of the last completed claim, sent with every report as epoch
     * milliseconds in string form.
     */
    public long startTime;
    /**
     * Press time recorded by onTouchUp; a release less than 100 ms later counts as a tap.
     */
    public long lastClickTime;
    /**
     * Time of the last counted tick; a tick arriving 1000 ms or less after it is ignored.
     */
    public long lastTickTime = 0;
    /**
     * Release times of touches on the widget, appended after each check and read by the
     * equal-interval check.
     */
    public List<Long> clickTimes = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so stopTimerRunnable runs on
     * the same thread as the chronometer.
     */
    public Handler handler = new Handler();
    /**
     * Posted 20 s after each release of the widget, so the timer halts if the player stops
     * touching it; the next press or release removes the pending post.
     */
    public Runnable stopTimerRunnable = () -> {
        // 停止计时 Chronometer
        timer.stop();
        // 设置停止标记
        stopped = true;
    };

    /**
     * Inflates the floating widget, wires its chronometer, animation and touch listeners and hands
     * it to SdkMain; an exception anywhere in this setup is caught and the remaining steps are
     * skipped.
     */
    public final void initViews() {

        try {
            // Inflated without a parent because the DraggableHelper supplies the layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_news, null);

            timer = view.findViewById(R.id.chronometer);
            progressView = view.findViewById(R.id.circularProgressView);
            animationView = view.findViewById(R.id.beforeLoaded);
            // Lottie loads this animation's images from the images assets folder; the packet-open
            // animation is the starting one and is reinstated after each claim.
            animationView.setImageAssetsFolder("images");
            animationView.setAnimation("home_feed_packet_open_lottie.json");
            rewardText = view.findViewById(R.id.rewardCount);
            countText = view.findViewById(R.id.circleCount);
            imageView = view.findViewById(R.id.rewardImg);
            // Runs on every chronometer tick, about once a second while the timer runs; this is
            // where a ring fills and completes.
            timer.setOnChronometerTickListener(c -> {
                if (!limitReached) {
                    // Example: tickCount 20 draws 20 × 2.5 = 50 %, tickCount 40 draws 100 %, and
                    // the next counted tick leaves 41, so the following tick completes the ring.
                    if (tickCount <= 40) {
                        if (System.currentTimeMillis() - lastTickTime > 1000) { // 控制每秒更新一次进度
                            lastTickTime = System.currentTimeMillis(); // 更新上次刷新时间
                            Log.e("now计时", tickCount + "S" + tickCount * (100.0 / 40.0));
                            // Animates to the new percentage over 1000 ms, matching the tick
                            // spacing so the ring moves smoothly.
                            progressView.animateProgress((float) (tickCount * (100.0 / 40.0)), 1000);
                            tickCount++;
                        }
                    } else {
                        // Ring complete: reset the count and the ring and stop the timer; the
                        // animator listener starts it again when the reward animation ends.
                        tickCount = 0;
                        stopped = true;
                        Log.e("2t", "top");
                        timer.stop();
                        progressView.setProgress(0);
                        circleCount++;
                        // The sixth ring is neither reported nor animated here; it is reported
                        // only after the rewarded video. Example: circleCount goes 5 → 6, this
                        // branch is skipped and the looping egg animation keeps running.
                        if (circleCount != 6) {
                            reportScore();
                            animationView.playAnimation();
                        }
                    }
                } else {
                    // Once the limit is reached the chronometer keeps ticking but only repeats
                    // this text.
                    imageView.setVisibility(View.GONE);
                    countText.setText("奖励已上限");
                }
            });

            // Called on every animation frame with a fraction from 0 to 1: each case shows the
            // score from 0.4, clears it from 0.9 and acts once the fraction reaches 1.0.
            // circleCount here is already the value incremented by the tick listener.
            animationView.addAnimatorUpdateListener(valueAnimator -> {
                switch (circleCount) {
                    case 1:
                        // 动画播放完毕时
                        if (valueAnimator.getAnimatedFraction() == 1.0f) {
                            // Rewinds the packet animation so it can replay after the next ring.
                            animationView.setProgress(0f);
                            countText.setText((circleCount + 1) + "/6");
                            timer.start();
                            // Resetting the base makes the displayed time start again from zero
                            // for the new ring.
                            timer.setBase(SystemClock.elapsedRealtime());
                        } else if (valueAnimator.getAnimatedFraction() >= 0.9) {
                            rewardText.setText("");
                        } else if (valueAnimator.getAnimatedFraction() >= 0.4) {
                            // Restores the gold text colour after a claim switched it to white.
                            rewardText.setTextColor(Color.parseColor("#FFCE84"));
                            rewardText.setText("+" + score);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // 动画播放完毕时
                        if (valueAnimator.getAnimatedFraction() == 1.0f) {
                            animationView.setProgress(0f);
                            timer.start();
                            countText.setText((circleCount + 1) + "/6");
                            timer.setBase(SystemClock.elapsedRealtime());
                        } else if (valueAnimator.getAnimatedFraction() >= 0.9) {
                            rewardText.setText("");
                        } else if (valueAnimator.getAnimatedFraction() >= 0.4) {
                            rewardText.setText("+" + score);
                        }

                        break;
                    case 5:
                        if (!eggOpened) { // 检查是否已经打开过
                            // Example: after ring five the packet animation reaches 1.0 once,
                            // switches to the looping egg animation and starts the sixth ring; the
                            // loop's later frames skip this case because eggOpened is set.
                            if (valueAnimator.getAnimatedFraction() == 1.0f) {
                                eggOpened = true;
                                animationView.cancelAnimation();
                                countText.setText("  金蛋大奖 ");
                                imageView.setVisibility(View.GONE);
                                animationView.setAnimation("home_feed_egg_loading_lottie.json");
                                // A repeat count of -1 loops forever, which keeps this listener
                                // firing so the case 6 branch runs as soon as circleCount becomes
                                // 6.
                                animationView.setRepeatCount(-1);
                                animationView.playAnimation();
                                timer.start();

                                timer.setBase(SystemClock.elapsedRealtime());
                            } else if (valueAnimator.getAnimatedFraction() >= 0.9) {
                                rewardText.setText("");
                            } else if (valueAnimator.getAnimatedFraction() >= 0.4) {
                                rewardText.setText("+" + score);
                            }
                        }
                        break;
                    case 6:
                        // Set on every frame while circleCount is 6, whether or not a reward is
                        // pending.
                        countText.setText("  点击领奖 ");
                        if (rewardPending) { // 检查是否有待打开的奖励
                            if (waitingForOpen) { // 检查是否等待打开奖励
                                // Claim finished: go back to ring one, restore the packet
                                // animation and clear all ring-six flags before restarting the
                                // timer; startTime marks this claim for later reports.
                                if (valueAnimator.getAnimatedFraction() == 1.0f) { // 动画播放完毕时
                                    // 记录用户上次领奖时间
                                    startTime = System.currentTimeMillis();
                                    circleCount = 0;
                                    countText.setText((circleCount + 1) + "/6");
                                    imageView.setVisibility(View.VISIBLE);
                                    animationView.cancelAnimation();
                                    animationView.setAnimation("home_feed_packet_open_lottie.json");

                                    waitingForOpen = false;
                                    eggOpened = false;
                                    rewardPending = false;

                                    timer.start();

                                    timer.setBase(SystemClock.elapsedRealtime());
                                } else if (valueAnimator.getAnimatedFraction() >= 0.9) {
                                    rewardText.setText("");
                                } else if (valueAnimator.getAnimatedFraction() >= 0.4) {
                                    rewardText.setTextColor(Color.WHITE);
                                    rewardText.setText("+" + score);
                                }
                            } else {
                                // First frame after the reward: switch to the egg-open animation
                                // from 8 % of its length, played once; waitingForOpen sends its
                                // own frames to the branch above.
                                animationView.setProgress(0f);
                                animationView.setAnimation("home_feed_egg_open_lottie.json");
                                animationView.setMinProgress(0.08f);
                                animationView.setRepeatCount(0);
                                animationView.playAnimation();
                                waitingForOpen = true;
                            }
                        }
                        break;
                }
            });

            //悬浮导航
            DraggableHelper draggableHelper = new DraggableHelper(view);
            // Margins are in pixels: the widget starts at the end edge, 100 px from the right and
            // 350 px from the top.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            layoutParams.rightMargin = 100;
            layoutParams.topMargin = 350;
            draggableHelper.setLayoutParams(layoutParams);
            draggableHelper.setDraggable(true);
            draggableHelper.setAutoAdsorb(true);
            // onTouch pauses and resumes the timer, onClick restarts it, and onTouchUp detects the
            // short tap that loads the rewarded video at ring six.
            draggableHelper.setTouchListener(new DraggableHelper.TouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    // 获取当前时间
                    long currentTime = System.currentTimeMillis();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 如果停止标记被设置，取消停止操作并重新启动计时
                            if (circleCount != 6 && stopped) {
                                // A press resumes a paused timer and cancels the pending idle
                                // stop; at ring six the timer stays paused because that ring is
                                // already complete.
                                stopped = false;
                                timer.start();
                                handler.removeCallbacks(stopTimerRunnable);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // 延时20s后执行停止操作
                            handler.removeCallbacks(stopTimerRunnable);
                            // Each release restarts the 20 s idle countdown.
                            handler.postDelayed(stopTimerRunnable, 20000);
                            // The list holds earlier releases only, because the current time is
                            // added after this check; at least four stored times are needed to
                            // compare three gaps.
                            if (clickTimes.size() > 3) { // 至少需要4次点击才开始分析
                                // 获取最近4次点击时间
                                long lastClickTime = clickTimes.get(clickTimes.size() - 1);
                                long secondLastClickTime = clickTimes.get(clickTimes.size() - 2);
                                long thirdLastClickTime = clickTimes.get(clickTimes.size() - 3);
                                long fourthLastClickTime = clickTimes.get(clickTimes.size() - 4);

                                // 计算点击间隔
                                long interval1 = lastClickTime - secondLastClickTime;
                                // Example: stored releases at 1000, 1500, 2000 and 2500 ms give
                                // gaps 500, 500, 500 and stop the timer; gaps 500, 499, 500 leave
                                // it running.
                                long interval2 = secondLastClickTime - thirdLastClickTime;
                                long interval3 = thirdLastClickTime - fourthLastClickTime;

                                // 检查点击间隔是否相等
                                if (interval1 == interval2 && interval2 == interval3) {
                                    // 点击间隔相等，触发停止操作
                                    Log.e("1t", lastClickTime + ":" + secondLastClickTime + ":" + thirdLastClickTime + ":" + fourthLastClickTime);
                                    stopped = true;
                                    Log.e("1t", "top");
                                    timer.stop();
                                }
                            }
                            // 记录点击时间
                            clickTimes.add(currentTime);
                            break;
                    }
                }

                /**
                 * 点击事件的监听 * */
                @Override
                public void onClick() {
                    // Restarts the chronometer without clearing the stopped flag.
                    timer.start();
                }

                /**
                 * 手指抬起的监听 * */
                @Override
                public void onTouchUp(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录按下时间
                            lastClickTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            // 按下与抬起间隔小于100ms视为一次点击
                            if (System.currentTimeMillis() - lastClickTime < 100 && circleCount == 6) {
                                // A fresh listener is built on each qualifying tap; onADLoad shows
                                // the video as soon as it loads.
                                RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
                                    @Override
                                    public void onADLoad() {
                                        rewardVideoAD.showAD();
                                    }

                                    @Override
                                    public void onVideoCached() {
                                        Log.e("TAG", "onVideoCached: cached");
                                    }

                                    @Override
                                    public void onADShow() {
                                        Log.e("TAG", "onADShow: show");
                                    }

                                    @Override
                                    public void onADExpose() {
                                        Log.e("TAG", "onADExpose: expose");
                                    }

                                    @Override
                                    public void onReward(Map<String, Object> map) {
                                        // The reward both unlocks the egg-open sequence in ring
                                        // six and reports the sixth circle to the server.
                                        rewardPending = true;
                                        reportScore();
                                    }

                                    @Override
                                    public void onADClick() {

                                    }

                                    @Override
                                    public void onVideoComplete() {
                                        Log.e("TAG", "onVideoComplete: success");
                                    }

                                    @Override
                                    public void onADClose() {
                                        Log.e("TAG", "onADClose: close");
                                    }

                                    @Override
                                    public void onError(AdError adError) {
                                        ToastUtils.show("视频资源加载出错，请稍后重试。");
                                        Log.e("onError", "onError: " + adError.getErrorMsg());
                                    }
                                };
                                // 创建 HashMap
                                HashMap<String, Object> map = new HashMap<>();

                                // These values are serialised to JSON and passed as the custom
                                // data of the server-side verification, together with the user id.
                                map.put("action", 8);
                                map.put("extend", "");
                                map.put("app", "com.example.app");
                                map.put("ver", "5.0.5");
                                // 创建 JSONObject
                                JSONObject jsonObject = new JSONObject(map);
                                rewardVideoAD = new RewardVideoAD(GameActivity.this, "YOUR_REWARD_VIDEO_POS_ID", rewardVideoADListener);
                                // The user id comes from the application's device record, the same
                                // one reportScore reads.
                                ServerSideVerificationOptions serverOption = new ServerSideVerificationOptions.Builder()
                                        .setUserId(String.valueOf(BaseApplication.instance.device.getUser_id()))
                                        .setCustomData(jsonObject.toString())
                                        .build();
                                rewardVideoAD.setServerSideVerificationOptions(serverOption);
                                // Loading is asynchronous; showing happens in onADLoad.
                                rewardVideoAD.loadAD();
                            }
                            break;
                    }
                }
            });
            SdkMain.setFloatView(draggableHelper);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }


    /**
     * Sends the current circleCount to the server with a timestamp, startTime and a signature over
     * the app key, timestamp and user id. The response sets score, which the animator listener
     * shows between 0.4 and 0.9 of the animation; code 5 sets limitReached and any other non-zero
     * code undoes the ring increment.
     */
    public final void reportScore() {
        BaseApplication application;
        Device device;
        application = (BaseApplication) this.getApplication();
        device = application.device;

        long now = System.currentTimeMillis();

        // Example: key K, now 5000 and user 42 give "K:5000:42"; the same now value is sent as the
        // timestamp so the signed text can be rebuilt from the request.
        String signStr = String.format("%s:%s:%s", getString(R.string.app_key), now, device.getUser_id());
        int userId = device.getUser_id();

        RetrofitClient
                .getInstance()
                .submitScore(userId,
                        String.valueOf(now), // 当前时间戳
                        circleCount,     // 第几次领取
                        SignUtils.sign(signStr), // 签名内容
                        String.valueOf(startTime),
                        1)
                .compose(LifecycleUtils.untilDestroyTransformer(this))
                .subscribe(new BaseObserver<ScoreBean>() {
                    @Override
                    public void handleError(Throwable e, String errMessage) {
                        ToastUtils.show(errMessage);
                        // A failed request leaves circleCount advanced, so the animation shows +0
                        // for this ring.
                        score = "0";
                    }

                    @Override
                    public void handleSuccess(ScoreBean scoreBean) {
                        if (scoreBean.getCode() == 0) {
                            // Only a sixth-circle report, made after the rewarded video, shows the
                            // coin toast.
                            if (scoreBean.getData().getCircle() == 6) {
                                ToastUtils.show("恭喜获得" + scoreBean.getData().getScore() + "金币");
                            }
                            score = String.valueOf(scoreBean.getData().getScore());
                        } else if (scoreBean.getCode() == 5) {
                            // score keeps its previous value, so a running animation repeats the
                            // last amount.
                            limitReached = true;
                        } else {
                            // Example: a rejected third ring turns circleCount 3 back into 2, so
                            // the next completed ring is counted and reported as ring three again,
                            // with +0 shown meanwhile.
                            circleCount--;
                            score = "0";
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity_horizontal);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar onCreate stops here, before the receiver, the game view, the SDK
        // listener and the widget are set up.
        if (actionBar == null) {
            return;
        }

        registerScreenReceiver();
        // Starts the first claim cycle; it is reset after each claim.
        startTime = System.currentTimeMillis();
        actionBar.setTitle("小游戏");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        GameView gameView = findViewById(R.id.game_view);
        gameView.c(GameActivity.this);
        // From here on the SDK calls onGamePlay, which pauses the reward timer.
        SdkMain.addGamePlayListener(GameActivity.this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending idle stop so it cannot run after the activity is destroyed.
        handler.removeCallbacks(stopTimerRunnable);
        SdkMain.release();
        // 解注册广播收听者
        unregisterReceiver(screenReceiver);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Called from onCreate; screenReceiver is a field initialised when the activity is
     * constructed, so it already exists here, and the same object is unregistered in onDestroy.
     */
    public final void registerScreenReceiver() {
        // 创建 IntentFilter 对象并添加要监听的系统广播动作
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // 注册广播 Receiver
        registerReceiver(screenReceiver, screenStateFilter);
    }

    /**
     * Screen-off pauses the reward timer; screen-on is ignored, so the timer resumes only after
     * the player touches the widget.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public String screenOnAction = Intent.ACTION_SCREEN_ON;
        public String screenOffAction = Intent.ACTION_SCREEN_OFF;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 检查接收到的广播事件的动作
            if (screenOnAction.equals(intent.getAction())) {
                // 屏幕亮起时不做处理
            } else if (screenOffAction.equals(intent.getAction())) {
                // 当屏幕熄灭或锁屏时
                if (stopped) {
                    // 如果已经停止计时，直接返回
                    return;
                }
                // 设置停止标记
                stopped = true;

                // 停止计时 Chronometer
                timer.stop();
            }
        }
    };
}
