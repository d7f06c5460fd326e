/*
 * Runs a timed reward loop over a game view. A chronometer tick fills a circular progress bar over
 * about forty seconds, and each full bar counts one open, asks the server for coins and plays a
 * red-packet animation. The animation's update listener then drives the round from openCount:
 * after opens one to four it restarts the timer, at five it switches to a looping egg animation,
 * and at six it waits for a short tap. That tap loads a rewarded video, and its reward plays the
 * final egg animation and resets the round to zero. The timer pauses on screen-off, twenty seconds
 * after the last touch release, when four taps come at equal intervals, or after a full bar, and a
 * press resumes it.
 */
package app.game;

import android.animation.ValueAnimator;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import c.e.a.g_2;
import c.e.a.j0.a_2;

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

import app.core.SignUtils;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import org.json.JSONObject;

import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.ScoreBean;
import tech.renlelor.hope.utils.CircularProgressView;

public class GameFragment extends Fragment implements g_2 {
    public long lastTouchTime;
    /**
     * Progress steps taken in the current open, from 0 to 40, each worth 2.5 percent of the bar.
     */
    public int tickCount;
    public LottieAnimationView packetAnimation;
    /**
     * Coin amount from the latest score reply, shown as "+amount" once the packet animation passes
     * 40 percent.
     */
    public String rewardAmount = "";
    public TextView rewardText;
    /**
     * Opens completed in the current round, from 0 to 6; it selects the branch of the animation
     * listener and is sent with each score request.
     */
    public int openCount;
    public TextView countText;
    public ImageView eggImage;
    public Chronometer timer;
    /**
     * Set when the server answers code 5; nothing in this class clears it again.
     */
    public boolean maxReached;
    /**
     * Start time of the current round, set on creation and at each reset, and sent with every
     * score request.
     */
    public long lastOpenTime;
    /**
     * eggReady is set by the video reward, eggLoading while the egg-open animation plays, and
     * eggOpened once the egg loop has started; all three are cleared together at the end of a
     * round.
     */
    public boolean eggReady;
    public boolean eggLoading;
    public boolean eggOpened;

    /**
     * Stops the timer and marks it paused; a later touch-down resumes it unless openCount is 6.
     */
    @Override
    public void a(String gameKey, int errorCode) {
        stopped=true;
        timer.stop();
    }

    /**
     * True while the timer is paused by screen-off, inactivity, an evenly timed tap run, a full
     * bar or the callback above; a touch-down clears it.
     */
    public boolean stopped;

    public CircularProgressView progressView;
    public RewardVideoAD rewardVideoAD;

    /**
     * Release times of every touch, kept in order for the evenly-timed check.
     */
    public List<Long> tapTimes = new ArrayList<>();


    @Nullable @Override public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_game, container, false);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("小游戏");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The receiver registered here is unregistered in onDestroyView, so the two calls must
        // stay paired or unregisterReceiver throws.
        registerScreenReceiver();
        lastOpenTime = System.currentTimeMillis();
        final GameView gameView = root.findViewById(R.id.game_view);
        gameView.c(getActivity());
        c.e.a.a_2.a(this);
        initFloatView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending stopTask so it cannot run against the timer after the view is gone.
        handler.removeCallbacks(stopTask);
        c.e.a.a_2.h();
        getActivity().unregisterReceiver(screenReceiver);
    }

    // Builds the floating reward widget shown over the game
    public final void initFloatView() {
        try {
            View menuView = LayoutInflater.from(getContext()).inflate(R.layout.game_float_window_layout, null);
            timer = menuView.findViewById(R.id.chronometer);
            progressView = menuView.findViewById(R.id.progress_view);
            packetAnimation = menuView.findViewById(R.id.lottie_animation);
            packetAnimation.setImageAssetsFolder("images");
            packetAnimation.setAnimation("home_feed_packet_open_lottie.json");
            rewardText = menuView.findViewById(R.id.tv_reward);
            countText = menuView.findViewById(R.id.tv_count);
            eggImage = menuView.findViewById(R.id.iv_egg);
            // Ticks come from the chronometer, but progress moves at most once per wall-clock
            // second through lastTickTime. tickCount 0 to 40 maps to 0 to 100 percent (tick 16
            // gives 40.0), so a full bar takes 41 steps.
            timer.setOnChronometerTickListener(chronometer -> {
                if (!maxReached) {
                    if (tickCount <= 40) {
                        if (System.currentTimeMillis() - lastTickTime > 1000) {
                            lastTickTime = System.currentTimeMillis();
                            Log.e("now计时", tickCount + "S" + (double) (tickCount * 2.5));
                            progressView.animateProgress((float) (tickCount * 2.5), 1000);
                            tickCount++;
                        }
                    } else {
                        // On the step after 40 the bar is full: the timer stops, progress clears
                        // and openCount moves on. Opens one to five then fetch a reward and play
                        // the packet animation; reaching six skips both and waits for the reward
                        // tap.
                        tickCount = 0;
                        stopped = true;
                        Log.e("2t", "top");
                        timer.stop();
                        progressView.setProgress(0);
                        openCount++;
                        if (openCount != 6) {
                            requestScore();
                            packetAnimation.playAnimation();
                        }
                    }
                } else {
                    // Once the server reports the limit, each tick only hides the egg and shows
                    // the limit text, and progress stops moving.
                    eggImage.setVisibility(View.GONE);
                    countText.setText("奖励已上限");
                }
            });

            // openCount is already incremented when this runs, so case 1 is the first open. In
            // each case the 1.0 check must come before the 0.9 and 0.4 checks, because the end
            // frame meets those too. The reward text appears from 40 percent and clears from 90
            // percent. At the end the label shows the next open, the animation rewinds and the
            // timer restarts.
            packetAnimation.addAnimatorUpdateListener(valueAnimator -> {
                switch (openCount) {
                    case 1:
                        if (valueAnimator.getAnimatedFraction() == 1.0f) {
                            countText.setText(openCount + 1 + "/6");
                            packetAnimation.setProgress(0f);
                            timer.start();
                            timer.setBase(SystemClock.elapsedRealtime());
                            return;
                        }
                        if (valueAnimator.getAnimatedFraction() >= 0.9) {
                            rewardText.setText("");
                            return;
                        }
                        if (valueAnimator.getAnimatedFraction() >= 0.4) {
                            // Only the first open sets the gold color, and opens two to four keep
                            // it. The white set at the egg reward is replaced here in the next
                            // round.
                            rewardText.setTextColor(Color.parseColor("#FFCE84"));
                            rewardText.setText("+" + rewardAmount);
                        }
                        return;
                    case 2:
                    case 3:
                    case 4:
                        if (valueAnimator.getAnimatedFraction() == 1.0f) {
                            countText.setText(openCount + 1 + "/6");
                            packetAnimation.setProgress(0f);
                            timer.start();
                            timer.setBase(SystemClock.elapsedRealtime());
                            return;
                        }
                        if (valueAnimator.getAnimatedFraction() >= 0.9) {
                            rewardText.setText("");
                            return;
                        }
                        if (valueAnimator.getAnimatedFraction() >= 0.4) {
                            rewardText.setText("+" + rewardAmount);
                        }
                        return;
                    case 5:
                        // eggOpened makes the swap to the looping egg animation happen only once;
                        // later frames of that endless loop do nothing while openCount is still 5.
                        if (!eggOpened) {
                            if (valueAnimator.getAnimatedFraction() == 1.0f) {
                                eggOpened = true;
                                packetAnimation.cancelAnimation();
                                countText.setText("  金蛋大奖 ");
                                eggImage.setVisibility(View.GONE);
                                packetAnimation.setAnimation("home_feed_egg_loading_lottie.json");
                                packetAnimation.setRepeatCount(ValueAnimator.INFINITE);
                                packetAnimation.playAnimation();
                                timer.start();
                                timer.setBase(SystemClock.elapsedRealtime());
                                return;
                            }
                            if (valueAnimator.getAnimatedFraction() >= 0.9) {
                                rewardText.setText("");
                                return;
                            }
                            if (valueAnimator.getAnimatedFraction() >= 0.4) {
                                rewardText.setText("+" + rewardAmount);
                            }
                        }
                        return;
                    // The tick handler sets openCount to 6 without playing anything, so this case
                    // is reached through frames of the still-running endless egg loop.
                    case 6:
                        countText.setText("  点击领奖 ");
                        // Nothing happens until onReward sets eggReady. The first frame after that
                        // swaps in the egg-open animation, starting at 8 percent with no repeats,
                        // and sets eggLoading. Frames of that animation then show the reward, and
                        // at its end they reset openCount and the three egg flags and restart the
                        // timer.
                        if (eggReady) {
                            if (eggLoading) {
                                if (valueAnimator.getAnimatedFraction() == 1.0f) {
                                    lastOpenTime = System.currentTimeMillis();
                                    openCount = 0;
                                    countText.setText(openCount + 1 + "/6");
                                    eggImage.setVisibility(View.VISIBLE);
                                    packetAnimation.cancelAnimation();
                                    packetAnimation.setAnimation("home_feed_packet_open_lottie.json");
                                    eggLoading = false;
                                    eggOpened = false;
                                    eggReady = false;
                                    timer.start();
                                    timer.setBase(SystemClock.elapsedRealtime());
                                    return;
                                }
                                if (valueAnimator.getAnimatedFraction() >= 0.9) {
                                    rewardText.setText("");
                                    return;
                                }
                                if (valueAnimator.getAnimatedFraction() >= 0.4) {
                                    rewardText.setTextColor(Color.WHITE);
                                    rewardText.setText("+" + rewardAmount);
                                }
                                return;
                            }
                            packetAnimation.setProgress(0f);
                            packetAnimation.setAnimation("home_feed_egg_open_lottie.json");
                            packetAnimation.setMinProgress(0.08f);
                            packetAnimation.setRepeatCount(0);
                            packetAnimation.playAnimation();
                            eggLoading = true;
                        }
                }
            });
            final a_2 floatView = new a_2(menuView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            params.rightMargin = 100;
            params.topMargin = 350;
            floatView.a(params);
            floatView.a(true);
            floatView.b(true);
            floatView.a(new a_2.b_2() {
                @Override public void a() {
                    timer.start();
                }

                @Override public void b(final MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Stores the press start so the release can tell a tap under 100 ms
                            // from a longer press.
                            lastTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A short tap counts only once all six opens are done. It builds and
                            // loads a rewarded video, and onADLoad shows the video as soon as it
                            // has loaded.
                            if (System.currentTimeMillis() - lastTouchTime < 100 && openCount == 6) /*领取奖励*/ {
                                try {
                                    RewardVideoADListener mRewardVideoADListener = new RewardVideoADListener() {
                                        @Override public void onADLoad() {
                                            rewardVideoAD.showAD();
                                        }
                                        @Override public void onVideoCached() {
                                            Log.e("TAG", "onVideoCached: cached");
                                        }
                                        @Override public void onADShow() {
                                            Log.e("TAG", "onADShow: show");
                                        }
                                        @Override public void onADExpose() {
                                            Log.e("TAG", "onADExpose: expose");
                                        }
                                        @Override public void onReward(Map<String, Object> map) {
                                            // eggReady lets case 6 of the animation listener play
                                            // the egg opening; requestScore runs here with
                                            // openCount still at 6.
                                            eggReady = true;
                                            requestScore();
                                        }
                                        @Override public void onADClick() {
                                        }
                                        @Override public void onVideoComplete() {
                                            Log.e("TAG", "onVideoComplete: success");
                                        }
                                        @Override public void onADClose() {
                                            Log.e("TAG", "onADClose: close");
                                        }
                                        @Override public void onError(AdError adError) {
                                            Log.e("onError", "onError: " + adError.getErrorMsg());
                                            c.q.a.k.a_2.c("视频资源加载出错，请稍后重试。");
                                        }
                                    };
                                    // Custom data for server-side verification, serialized as JSON
                                    // and sent along with the user id.
                                    Map<String, Object> rewardMap = new HashMap<>();
                                    rewardMap.put("action", 8);
                                    rewardMap.put("extend", "");
                                    rewardMap.put("app", "tech.renlelor.hope");
                                    rewardMap.put("ver", "5.0.5");
                                    JSONObject reward = new JSONObject(rewardMap);
                                    rewardVideoAD = new RewardVideoAD(getContext(), "YOUR_REWARD_VIDEO_POS_ID", mRewardVideoADListener);
                                    ServerSideVerificationOptions serverSideVerificationOptions = new ServerSideVerificationOptions.Builder().setUserId(String.valueOf(BaseApplication.instance.device.getUser_id())).setCustomData(reward.toString()).build();
                                    rewardVideoAD.setServerSideVerificationOptions(serverSideVerificationOptions);
                                    rewardVideoAD.loadAD();
                                } catch (Exception ignored) {
                                    ignored.getLocalizedMessage();
                                }
                            }
                            break;
                    }
                }
                @Override public void a(final MotionEvent event) {
                    final long now = System.currentTimeMillis();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A press resumes a paused timer and cancels any pending stopTask,
                            // except while it waits for the reward tap at six opens.
                            if (openCount != 6) {
                                if (stopped) {
                                    stopped = false;
                                    timer.start();
                                    handler.removeCallbacks(stopTask);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Each release reposts stopTask, so the timer stops 20 seconds after
                            // the last release rather than the first.
                            handler.removeCallbacks(stopTask);
                            handler.postDelayed(stopTask , 20000);
                            // Four taps at exactly equal intervals look automated, so the timer stops
                            if (tapTimes.size() > 3) {
                                // The check uses the four times recorded before this release, and
                                // now is appended only afterwards. For example, releases at 1000,
                                // 1500, 2000 and 2500 stop the timer on the following release.
                                long curTime = tapTimes.get(tapTimes.size() - 1);
                                long previousTime = tapTimes.get(tapTimes.size() - 2);
                                long thirdLastTime = tapTimes.get(tapTimes.size() - 3);
                                long fourthLastTime = tapTimes.get(tapTimes.size() - 4);
                                if ((curTime - previousTime) == (previousTime - thirdLastTime) && (previousTime - thirdLastTime) == (thirdLastTime - fourthLastTime)) {
                                    Log.e("1t", curTime + ":" + previousTime + ":" + thirdLastTime + ":" + fourthLastTime);
                                    stopped = true;
                                    Log.e("1t", "top");
                                    timer.stop();
                                }
                            }
                            tapTimes.add(now);
                            break;
                    }
                }
            });
            c.e.a.a_2.a(floatView);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Wall-clock time of the last progress step; it starts at 0, so the first tick always moves
     * the bar.
     */
    public long lastTickTime = 0L;



    public Handler handler = new Handler();
    /**
     * Pauses the timer; posted on each touch release and removed on press and in onDestroyView.
     */
    public Runnable stopTask = ()->{
        timer.stop();
        stopped = true;
    };

    /**
     * Submits openCount with lastOpenTime. The reply is asynchronous, and the animation shows
     * whatever rewardAmount holds when it passes 40 percent.
     */
    public final void requestScore(){
        final Device device = ((BaseApplication)getActivity().getApplication()).device;
        final long timestamp = System.currentTimeMillis();
        // The request is signed over "salt:timestamp:userId"
        String with = String.format("%s:%s:%s",getString(R.string.secret_hashing),timestamp,device.getUser_id());
        RetrofitClient.getInstance().submitScore(device.getUser_id(),String.valueOf(timestamp),openCount,SignUtils.sign(with),String.valueOf(lastOpenTime),1)
                .compose(LifecycleUtils.untilDestroyTransformer(getContext())).subscribe(new BaseObserver<ScoreBean>() {
            @Override
            public void handleError(Throwable throwable,String msg) {
                c.q.a.k.a_2.c(msg);
                // A failed request shows its message and makes the next reward read "+0".
                rewardAmount = "0";
            }
            @Override
            public void handleSuccess(final ScoreBean data) {
                if (data.getCode()==0){
                    // A reply for circle 6 also shows the coin total as a notice.
                    if (data.getData().getCircle() == 6) {
                        c.q.a.k.a_2.c("恭喜获得" + data.getData().getScore() + "金币");

                    }
                    rewardAmount = String.valueOf(data.getData().getScore());
                }else if (data.getCode()==5){
                    maxReached = true;
                }else{
                    rewardAmount = "0";
                    openCount--;
                }
            }
        });
    }

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public String SCREEN_ON = Intent.ACTION_SCREEN_ON;
        public String SCREEN_OFF = Intent.ACTION_SCREEN_OFF;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen-on is ignored; the timer resumes only on the next touch-down.
            if (SCREEN_ON.equals(intent.getAction())) {
                return;
            }

            if (SCREEN_OFF.equals(intent.getAction())) {
                if (!stopped) {
                    stopped = true;
                    timer.stop();
                }
            }
        }
    };

    /**
     * Listens for both screen-on and screen-off, although only screen-off changes state.
     */
    public final void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(screenReceiver, intentFilter);
    }
}
