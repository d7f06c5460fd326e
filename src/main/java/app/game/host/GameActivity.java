/*
 * Hosts an HTML5 game in a WebView and manages the play session around it, from menus and sharing
 * to payment, feedback and exit. initViews builds the WebView, the refresh panel and a fixed or
 * floating menu. The lifecycle callbacks pause and resume the WebView, and onCreate starts a
 * GameSession. Menu and dialog callbacks lead to exitGame. That either shows a session prompt or
 * an exit dialog, and finally recordPlayTime reports the play time and finishes the activity. Load
 * milestones and page starts are forwarded to GameStats and WebErrorReporter. Results from the
 * login, share and pay flows come back to the game through evaluateJs and loadUrl.
 */
package app.game.host;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.FeedBackWebActivity;
import com.cmcm.cmgame.activity.H5PayDetailActivity;
import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.cmcm.cmgame.activity.PhoneLoginActivity;
import com.cmcm.cmgame.common.view.FixedMenuView;
import com.cmcm.cmgame.common.view.FloatMenuView;
import com.cmcm.cmgame.common.view.GameLoadingView;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.H5Extend;
import com.cmcm.cmgame.misc.view.RefreshNotifyView;

import com.gamesdk.core.GamePlayListener;
import com.gamesdk.core.PlayTimeTracker;
import com.gamesdk.core.SdkMain;
import com.gamesdk.core.data.GameInfoLoader;
import com.gamesdk.core.launch.session.GameSession;
import com.gamesdk.core.log.base.Log2;
import com.gamesdk.core.related.RelatedGameRepo;
import com.gamesdk.core.stats.PageStatsReporter;
import com.gamesdk.core.ui.dialog.ExitDialog;
import com.gamesdk.core.ui.dialog.ShareDialog;
import com.gamesdk.core.ui.menu.FloatMenu;
import com.gamesdk.core.utils.ClickUtils;
import com.gamesdk.core.utils.DeviceInfo;
import com.gamesdk.core.utils.DeviceUtils;
import com.gamesdk.core.utils.GameSdk;
import com.gamesdk.core.utils.HttpUtils;
import com.gamesdk.core.utils.ListUtils;
import com.gamesdk.core.utils.NetworkUtils;
import com.gamesdk.core.utils.PrefUtils;
import com.gamesdk.core.utils.StatusReporter;
import com.gamesdk.core.utils.WebViewBridge;
import com.gamesdk.core.utils.WebViewFactory;

import okhttp3.RequestBody;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses must supply getPageTag, reloadGame and onPageUrlChanged. The on* hooks with empty
 * bodies are optional overrides that are called from the menus, the JS load events and the page
 * callbacks.
 */
public abstract class GameActivity extends BaseActivity {

    public Context activityContext = this;
    public GameLoadingView loadingView;

    public String gameName;
    public String gameId;
    public String gameIcon;
    public String gameCategory;
    public String gameUrl;
    public int retryCount;
    /**
     * Compared with "fixed" and "float" in initMenu, so it must be set before initViews runs.
     */
    public String menuStyle;

    public FrameLayout webViewContainer;

    public WebViewBridge webView;

    /**
     * Mirrors webView.isX5() as read in initViews. openFeedback sends it as x5_status.
     */
    public boolean usingX5 = false;

    public RefreshNotifyView refreshView;
    public BroadcastReceiver shareReceiver;
    public BroadcastReceiver loginReceiver;

    /**
     * Set only when pauseWebView used the low-end pause path. It lets resumeWebView call
     * lowOnResume only after a matching lowOnPause.
     */
    public boolean pausedWebView = false;

    public boolean finishing;

    public ExitDialog exitDialog;
    public boolean playing = false;
    /**
     * 游戏启动
     */
    public GameSession gameSession;

    /**
     * Uptime in milliseconds of the last recordPlayTime call. Zero means none has happened yet.
     */
    public String extraParam = "";

    // 上次统计播放时长的时间
    public long lastPlayTimestamp = 0L;

    /**
     * Filled by loadRelatedGames and handed to ExitDialog as the recommendation list. It holds at
     * most 12 ids whenever more than 12 related games exist.
     */
    public List<String> recommendedGameIds = new ArrayList<>();

    public void markFinishing() {
        finishing = true;
    }

    /**
     * Runs when the player really leaves. It reports play time to the host listener and, if
     * enabled, to the server, then records page stats and finishes through returnToLauncher. The
     * timestamp is updated on every call, even a suppressed one, so the 5-second window restarts
     * each time. For example, calls at 0 s, 3 s and 7 s report only at 0 s, because each gap is
     * measured from the call just before it.
     */
    public void recordPlayTime() {
        exitDialog = null;
        GamePlayListener gamePlayListener = GameSdk.getGamePlayListener();
        long now = SystemClock.uptimeMillis();
        int playTimeInSeconds = PlayTimeTracker.getInstance().getPlayTime();
        // 使用时间戳去重，5 秒内不重复上报
        if (lastPlayTimestamp == 0 || now - lastPlayTimestamp > 5000) {
            if (gamePlayListener != null) {
                gamePlayListener.onPlayTime(gameId, playTimeInSeconds);
            }
            // The server report needs both the global switch and at least 5 seconds of play. For
            // example, 4 seconds reaches the listener but is never posted.
            if (GameSdk.isPlayTimeReportEnabled() && playTimeInSeconds >= 5) {
                reportTotalPlayTime(gameId, playTimeInSeconds);
                Log.d(TAG, "play game ：" + gameId + "，playTimeInSeconds : " + playTimeInSeconds);
            }
            Log.d(TAG, "play game ：" + gameId + "，playTimeInSeconds : " + playTimeInSeconds);
        }
        lastPlayTimestamp = now;

        PageStatsReporter.getInstance().report(getGameId2(), getPageTag());
        returnToLauncher();
    }

    /**
     * getRunningTasks(1) returns the front task. If its top and root activity have the same class,
     * this activity is the only one left in the task. In that case the app's launcher activity is
     * started first, so finishing does not drop the user out of the app.
     */
    private void returnToLauncher() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            if (runningTaskInfoList.size() > 0) {
                ComponentName topActivity = runningTaskInfoList.get(0).topActivity;
                ComponentName baseActivity = runningTaskInfoList.get(0).baseActivity;
                if (TextUtils.equals(topActivity.getClassName(), baseActivity.getClassName())) {
                    startActivity(getPackageManager()
                            .getLaunchIntentForPackage(getPackageName()));
                    Log.w(TAG, "Show app's launcher activity.");
                }
            }
        }
        // Reached on every path, whether or not the launcher was started.
        finish();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isUsingX5() {
        return webView != null && webView.isX5();
    }

    public abstract String getPageTag();

    /**
     * Drops the current session and starts a fresh one bound to whatever gameId holds now.
     */
    public void releaseSession() {
        if (gameSession != null) {
            gameSession.release();
        }
        initSession();
    }

    public void onBeforeExit() {
    }

    /**
     * Ordering matters here. The event is recorded and the timer stopped before any prompt, so
     * time spent in the exit UI is not counted. Only the cancel path restarts the timer. A
     * session-owned exit prompt takes priority over the SDK's exit dialog, and with both disabled
     * the game closes at once.
     */
    public void exitGame() {
        GameStats.getInstance().recordEvent("exit_game");
        GameSdk.setGameExiting(true);
        PlayTimeTracker.getInstance().stop();
        if (gameSession != null && gameSession.hasExitPrompt()) {
            gameSession.showExitPrompt();
        } else {
            // Related games are fetched before the dialog is built, because the dialog takes
            // recommendedGameIds when it is constructed.
            loadRelatedGames();

            if (GameSdk.isExitDialogEnabled()) {
                // Any earlier dialog is dismissed and dropped, so at most one exit dialog is held.
                if (exitDialog != null) {
                    if (exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                    exitDialog = null;
                }
                exitDialog = new ExitDialog(this, 2, recommendedGameIds, gameName, gameId, new ExitDialog.ExitDialogListener() {
                    @Override
                    public void onExit() {
                        recordPlayTime();
                    }

                    @Override
                    public void onShare(String targetGameId) {
                        // Picking a recommended game loads its info. prefetchGameInfo may close
                        // this game if the orientation differs.
                        prefetchGameInfo(targetGameId);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling keeps the game open, so the timer stopped above runs again.
                        Log2.info(TAG, "exitPage onCancel");
                        GameSdk.setGameExiting(false);
                        PlayTimeTracker.getInstance().start();
                    }
                });
                exitDialog.show();
            } else {
                recordPlayTime();
            }
        }
    }

    public void onMoreMenuClick() {
    }

    /**
     * Does nothing when online. Offline, it shows the refresh panel and swaps its default
     * server-error text for the network-error text set in initViews.
     */
    public void showNetErrorIfOffline() {
        if (!NetworkUtils.isConnected(GameSdk.getContext())) {
            this.setRefreshVisible(true);

            if (this.refreshView != null) {
                this.refreshView.setRefreshText(R.string.cmgame_sdk_net_error_text);
                this.refreshView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            }
        }
    }

    public abstract void reloadGame();

    public void onGameStart() {
    }

    public void onGameReady() {
    }

    public void onSurfaceReady() {
    }

    public void onGameTimeout() {
    }

    /**
     * Safe to call repeatedly: the field is nulled after unregistering, and a second call sees
     * null and returns.
     */
    public final void unregisterShareReceiver() {
        if (shareReceiver != null && GameSdk.getContext() != null) {
            LocalBroadcastManager.getInstance(GameSdk.getContext()).unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    public void onWebViewReady() {
    }

    public void onAfterCreate() {
    }

    public boolean isFullScreenGame() {
        return false;
    }

    /**
     * Exceptions from the WebView are logged and swallowed, so a failing resume never crashes the
     * activity lifecycle.
     */
    public void resumeWebView() {
        try {
            if (pausedWebView && DeviceUtils.isLowEndDevice() && webView != null) {
                webView.lowOnResume();
                pausedWebView = false;
            }
            if (webView != null) {
                webView.resumeWebview();
            }
        } catch (Exception e) {
            Log.e(TAG, "resumeWebview: ", e);
        }
    }

    public void unregisterLoginReceiver() {
        if (loginReceiver != null && GameSdk.getContext() != null) {
            LocalBroadcastManager.getInstance(GameSdk.getContext()).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed, because a dialog cannot be shown on a
     * dead window. shareSucceeded is cleared first, so only a share made from this dialog sets it.
     * onResume then delivers that result to the game once.
     */
    public void showLoginPrompt(int type) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        shareSucceeded = false;
        ShareDialog shareDialog = new ShareDialog(this, gameId, type);
        shareDialog.setListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void onLogin() {
                PhoneLoginActivity.start(GameActivity.this, 2);
            }

            @Override
            public void onFeedback() {
                openFeedback();
            }

            @Override
            public void onShareSucceeded() {
                shareSucceeded = true;
            }

            @Override
            public void onMoreMenuClick() {
                GameActivity.this.onMoreMenuClick();
            }
        });
        shareDialog.show();
    }

    public void onFullScreenChanged(boolean full) {
    }

    /**
     * Does nothing when no WebView was created, for example when the layout has no container.
     */
    public void evaluateJs(String call) {
        if (webView != null) {
            webView.androidCallJs(call);
        }
    }

    /**
     * Builds the JSON body {common, gameid, gametime} and posts it without waiting. If a put
     * throws, the error is logged and the fields added so far are still sent. Success is ignored
     * and failure is only logged.
     */
    public final void reportTotalPlayTime(final String gameId, final int playTimeInSeconds) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", new PlayTimeTracker.CommonParams.CommonParamsBuilder().build());
            jsonObject.put("gameid", gameId);
            jsonObject.put("gametime", playTimeInSeconds);
        } catch (Exception e) {
            Log2.error(TAG, "reportTotalPlayTime error", e);
        }

        String url = "https://api.example/xyxjili/gametime_report";

        HttpUtils.post(url, RequestBody.create(HttpUtils.KEY, jsonObject.toString()), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log2.error(TAG, "reportTotalPlayTime onFailure: ", throwable);
            }
        });
    }

    /**
     * The work is posted to the UI thread because it starts an activity. ClickUtils.isFastClick
     * drops rapid repeat requests. Request code 1000 is the one onActivityResult watches for to
     * call payCallback.
     */
    public void startPayActivity(final String url, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ClickUtils.isFastClick()) {
                    android.util.Log.i(TAG, "startPayActivity isFastClick");
                    return;
                }
                payPending = true;
                Intent intent = new Intent(GameActivity.this, H5PayDetailActivity.class);
                intent.putExtra("ext_pay_url", url);
                intent.putExtra("ext_pay_title", title);
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Does nothing when the layout has no refresh view.
     */
    public void setRefreshVisible(boolean visible) {
        if (refreshView == null) return;
        refreshView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //-------------------- 相关游戏推荐 --------------------

    /**
     * 拉取游戏信息，与当前游戏横竖屏不一致时退出当前游戏，并更新游戏信息
     */
    public final void prefetchGameInfo(String gameId) {
        // GameInfoLoader takes a list, so the single id is wrapped in a one-element list.
        List<String> gameIdList = new ArrayList<>(1);
        gameIdList.add(gameId);

        GameInfoLoader.load(gameIdList, new GameInfoLoader.GameInfoCallback() {
            @Override
            public void onLoaded(List<GameInfo> gameInfoList) {
                if (ListUtils.isEmpty(gameInfoList)) {
                    return;
                }

                // Only the first result is used. Each early return leaves the current game and the
                // stored info unchanged.
                GameInfo newGameInfo = gameInfoList.get(0);
                if (newGameInfo == null) {
                    return;
                }

                GameInfo oldGameInfo = GameInfoLoader.getGameInfo(getGameId2());
                if (oldGameInfo == null) {
                    return;
                }

                H5Extend oldExtend = oldGameInfo.getH5Extend();
                H5Extend newExtend = newGameInfo.getH5Extend();
                // A change between landscape and portrait cannot be applied in place.
                // recordPlayTime ends this activity, while the new info is still stored below for
                // the next launch.
                if (oldExtend != null && newExtend != null &&
                        oldExtend.isLandscapeGame() != newExtend.isLandscapeGame()) {
                    recordPlayTime();
                }

                SdkMain.updateGameInfo(newGameInfo);
            }
        });
    }

    /**
     * The last URL reported by onPageStarted. It keeps reloads of the same page from being
     * reported twice.
     */
    public String lastPageUrl;

    public abstract void onPageUrlChanged(String url);

    public void onPageProgress(String progress) {
    }

    public void onGameMainStart() {
    }

    /**
     * Internal codes for the JS load milestones. reportLoadEvent maps the JS flag strings to these
     * and back to event names.
     */
    private static final int JS_LOAD_FLAG_LOADER = 0;
    private static final int JS_LOAD_FLAG_CMPLAYJS = 1;
    private static final int JS_LOAD_FLAG_GAME_LOAD_START = 2;
    private static final int JS_LOAD_FLAG_GAME_LOAD_FINISHED = 3;
    private static final int JS_LOAD_FLAG_MAIN_ENTRY = 4;

    public void onPageStarted(String url) {
        Log2.info(TAG, "onPageStarted is be called url is " + url);
        // Each new page starts out of full-screen mode.
        onFullScreenChanged(false);

        // 当前是游戏界面
        if (isPlaying()
                && !TextUtils.equals(lastPageUrl, url)) {
            // Page starts are reported only while a game is playing, once for each new URL.
            WebErrorReporter.reportPageStart(getGameName(), url, isUsingX5());
            lastPageUrl = url;
        }
    }

    /**
     * Unknown flag strings keep jsFlag at -1 and fall through to default, so nothing is recorded.
     * GameStats ignores repeats of an event until its start time is reset, so each milestone
     * counts once per load. Only game_main_start also fires the onGameMainStart hook.
     */
    public void reportLoadEvent(String flag) {
        int jsFlag = -1;
        switch (flag) {
            case "game_loaderjs":
                jsFlag = JS_LOAD_FLAG_LOADER;
                break;
            case "game_cmplayjs":
                jsFlag = JS_LOAD_FLAG_CMPLAYJS;
                break;
            case "game_load_start":
                jsFlag = JS_LOAD_FLAG_GAME_LOAD_START;
                break;
            case "game_load_finished":
                jsFlag = JS_LOAD_FLAG_GAME_LOAD_FINISHED;
                break;
            case "game_main_start":
                jsFlag = JS_LOAD_FLAG_MAIN_ENTRY;
                break;
        }
        switch (jsFlag) {
            case JS_LOAD_FLAG_LOADER:
                GameStats.getInstance().recordEvent("game_loaderjs");
                break;
            case JS_LOAD_FLAG_CMPLAYJS:
                GameStats.getInstance().recordEvent("game_cmplayjs");
                break;
            case JS_LOAD_FLAG_GAME_LOAD_START:
                GameStats.getInstance().recordEvent("game_load_start");
                break;
            case JS_LOAD_FLAG_GAME_LOAD_FINISHED:
                GameStats.getInstance().recordEvent("game_load_finished");
                break;
            case JS_LOAD_FLAG_MAIN_ENTRY:
                GameStats.getInstance().recordEvent("game_main_start");
                onGameMainStart();
                break;
            default:
                break;
        }
    }

    public void onGameLoaded() {

    }

    //--------------- Layout Initialization ----------
    @Override
    public void initViews() {
        // Views are looked up by id, so a subclass layout may leave out any of them. Each one is
        // null-checked except in the menu setup.
        loadingView = findViewById(R.id.cmgame_sdk_ivGameLoading);
        webViewContainer = findViewById(R.id.cmgame_sdk_web_view_container);

        if (webViewContainer != null) {
            // The container view is created first, and the bridge wraps it. It must be added to
            // the layout before initView is called on the bridge.
            View containerView = WebViewFactory.createContainerView(this);
            webView = WebViewFactory.createBridge(containerView);

            webViewContainer.addView(containerView);

            if (webView.isX5()) {
                usingX5 = true;
                Log2.info(TAG, "using-x5 WebView");
            } else {
                usingX5 = false;
                Log2.info(TAG, "using-normal WebView");
            }
            webView.initView(this);
        }

        refreshView = findViewById(R.id.cmgame_sdk_refresh_notify_view);
        if (refreshView != null) {
            RefreshNotifyView refreshNotifyView = refreshView;
            // The panel defaults to the server-error message. showNetErrorIfOffline replaces it
            // when the device is offline. Tapping the panel calls the subclass's reloadGame.
            refreshNotifyView.setRefreshText(R.string.cmgame_sdk_server_error_text);
            refreshNotifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            refreshNotifyView.setRefreshEnabled(true);
            refreshNotifyView.setOnRefreshClick(new RefreshNotifyView.OnRefreshClickListener() {
                @Override
                public void onClick() {
                    reloadGame();
                }
            });
        }

        // Creates the GameStats singleton early, ahead of the first recordEvent.
        GameStats.getInstance();
        // Runs last because the menu setup depends on menuStyle and the inflated layout.
        initMenu();
    }

    @Override
    public void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Registering here ties the share receiver to window setup. It is unregistered in
        // onDestroy.
        registerShareReceiver();
    }

    public String getGameCategory() {
        return gameCategory;
    }

    public String getGameId2() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public WebViewBridge getWebView() {
        return webView;
    }

    /**
     * The feedback URL carries the device id, channel, game, account, SDK version and WebView
     * kind, where x5_status is 2 for X5 and 1 otherwise. Only game_url is URL-encoded. If encoding
     * throws, the exception is logged and the page still opens with the other parameters.
     */
    public void openFeedback() {
        final String FEEDBACK_URL = "https://feedback.example/playsdk/feedback2/index.html";
        if (TextUtils.isEmpty(FEEDBACK_URL)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(FEEDBACK_URL).append("?");
        builder.append("xaid=").append(DeviceInfo.getXaid(GameSdk.getContext()));
        builder.append("&screenshot=true");
        builder.append("&cn=").append(GameSdk.getChannel());
        builder.append("&game_id=").append(gameId);
        builder.append("&game_name=").append(gameName);
        builder.append("&accountid=").append(GameSdk.getAccountId());
        builder.append("&game_sdk_version=").append(SdkMain.getVersion());
        builder.append("&x5_status=").append(usingX5 ? 2 : 1);
        try {
            builder.append("&game_url=").append(URLEncoder.encode(gameUrl, "UTF-8"));
        } catch (Exception e) {
            android.util.Log.e(TAG, "onFeedbackBtnClick: ", e);
        }

        String url = builder.toString();
        Log2.info(TAG, "onFeedbackBtnClick url: " + url);

        FeedBackWebActivity.start(this, url, "问题反馈");
    }

    /**
     * The popup switch defaults to true when no remote value exists. A ViewStub leaves the
     * hierarchy once inflated, so the null check also makes a second call return.
     */
    public final void initFixedMenu() {
        final boolean menuEnabled = GameSdk.isMenuEnabled();
        final boolean popupEnabled = StatusReporter.getValue("", "game_more_list_popup_switch", true, boolean.class);
        ViewStub menuViewStub = (ViewStub) findViewById(R.id.fixed_menu_view_stub);
        if (menuViewStub == null) {
            return;
        }
        menuViewStub.inflate();
        FixedMenuView fixedMenu = (FixedMenuView) findViewById(R.id.fixed_menu);
        fixedMenu.setMenuSwitches(menuEnabled, popupEnabled);
        fixedMenu.setOnItemClickListener(new FixedMenuView.OnItemClickListener() {
            @Override
            public void onMoreClick() {
                // With both switches on, "more" opens the share and login dialog with type 100001.
                // Otherwise the subclass hook handles it.
                if (menuEnabled && popupEnabled) {
                    showLoginPrompt(100001);
                } else {
                    GameActivity.this.onMoreMenuClick();
                }
            }

            @Override
            public void onExitClick() {
                exitGame();
            }
        });
    }

    /**
     * Low-end devices get the extra lowOnPause step and a flag so the matching lowOnResume runs
     * later. Every device gets the normal pause. Exceptions are logged, not rethrown.
     */
    public void pauseWebView() {
        try {
            if (webView != null && DeviceUtils.isLowEndDevice()) {
                webView.lowOnPause();
                pausedWebView = true;
            }
            if (webView != null) {
                webView.pauseWebView();
            }
        } catch (Exception e) {
            Log.e(TAG, "pauseWebView: ", e);
        }
    }

    public final void initFloatMenu() {
        ViewStub menuViewStub = (ViewStub) findViewById(R.id.float_menu_view_stub);
        menuViewStub.inflate();
        FloatMenuView floatMenuView = (FloatMenuView) findViewById(R.id.float_menu);
        floatMenuView.setClickItemListener(new FloatMenu.FloatMenuListener() {
            @Override
            public void onLogin() {
                PhoneLoginActivity.start(GameActivity.this, 2);
            }

            @Override
            public void onFeedback() {
                openFeedback();
            }

            @Override
            public void onExit() {
                exitGame();
            }

            @Override
            public void onMoreMenuClick() {
                GameActivity.this.onMoreMenuClick();
            }
        });
    }

    //-------------------- Life Cycle --------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A session is started immediately. releaseSession replaces it later.
        super.onCreate(savedInstanceState);
        //手动创建新session
        initSession();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before its container is emptied, and the share receiver is
        // removed before super.onDestroy.
        destroyWebView();

        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }

        unregisterShareReceiver();

        super.onDestroy();
    }

    /**
     * Set when a pay page is opened.
     */
    public boolean payPending = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 1000, whatever its resultCode, tells the page to run its
        // payCallback.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (getWebView() != null) {
                getWebView().loadUrl("javascript:payCallback()");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
    }

    /**
     * Set by the share dialog listener and consumed by onResume.
     */
    public boolean shareSucceeded = false;

    /**
     * A share that succeeded is told to the game once, on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();

        if (shareSucceeded) {
            shareSucceeded = false;
            evaluateJs("javascript:onShareSuccess(true)");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode and keep-screen-on are reapplied each time the window regains focus, such
        // as after a dialog closes.
        if (hasFocus) {
            DeviceInfo.hideNavigationBar(this);
            DeviceInfo.keepScreenOn(this);
        }
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    /**
     * The session captures gameId at construction, so it must be called again once gameId changes.
     */
    public final void initSession() {
        gameSession = new GameSession(this, gameId);
        gameSession.start();
    }

    /**
     * Does nothing unless both the exit dialog and related games are enabled and the repo has
     * entries. Example with 15 related games of which 4 are unplayed: the first pass adds those 4,
     * and the second pass adds unplayed-or-not games in list order, skipping ids already present,
     * until 12 are held. In both passes, ids that RelatedGameRepo.getGame cannot resolve are
     * skipped.
     */
    public void loadRelatedGames() {
        if (!GameSdk.isExitDialogEnabled() || !GameSdk.isRelatedGameEnabled()) {
            return;
        }

        List<CmRelatedGameBean> relatedGames = RelatedGameRepo.getRelatedGames(gameId);
        if (relatedGames == null || relatedGames.size() <= 0) {
            return;
        }

        // 相关游戏ID
        List<String> relatedGameIds = new ArrayList<>();
        for (int i = 0; i < relatedGames.size(); i++) {
            relatedGameIds.add(relatedGames.get(i).getGameId());
        }

        // 如果相关游戏多于最大推荐数（12），尝试优先推荐未玩过的游戏
        if (relatedGameIds.size() > 12) {
            // 优先添加未玩过的游戏
            for (int i = 0; i < relatedGameIds.size() && recommendedGameIds.size() < 12; i++) {
                // This local shadows the gameId field for the rest of the loop.
                String gameId = relatedGameIds.get(i);
                boolean hasPlayed = PrefUtils.getBoolean("game_played_flag_" + gameId, false);
                if (!hasPlayed && RelatedGameRepo.getGame(gameId) != null) {
                    recommendedGameIds.add(relatedGameIds.get(i));
                }
            }

            // 不足以凑满既定数量，则以下标顺序为序添加剩余游戏
            for (int i = 0; recommendedGameIds.size() < 12 && i < relatedGameIds.size(); i++) {
                if (RelatedGameRepo.getGame(relatedGameIds.get(i)) != null
                        && !recommendedGameIds.contains(relatedGameIds.get(i))) {
                    recommendedGameIds.add(relatedGameIds.get(i));
                }
            }
            return;
        }

        // 如果相关游戏不多于最大的推荐数，则以下标顺序添加所有游戏
        recommendedGameIds.clear();
        for (int i = 0; i < relatedGameIds.size(); i++) {
            if (RelatedGameRepo.getGame(relatedGameIds.get(i)) != null) {
                recommendedGameIds.add(relatedGameIds.get(i));
            }
        }
    }

    /**
     * Does nothing when sharing is disabled or no context is available. The receiver forwards the
     * broadcast's boolean "result" extra, defaulting to false, to the page's onShareSuccess.
     */
    public final void registerShareReceiver() {
        if (!GameSdk.isShareEnabled()) {
            return;
        }
        final Context context = GameSdk.getContext();
        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (intent.getBooleanExtra("result", false)) {
                    evaluateJs("javascript:onShareSuccess(true)");
                } else {
                    evaluateJs("javascript:onShareSuccess(false)");
                }
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(shareReceiver, new IntentFilter("action_game_sdk_share_result"));
    }

    /**
     * Any login-info update reloads the game, so the page picks up the new account.
     */
    public void registerLoginReceiver() {
        final Context context = GameSdk.getContext();
        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "registerLoginInfoUpdateReceiver action: " + intent.getAction());
                reloadGame();
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(loginReceiver, new IntentFilter("action_login_info_update"));
    }

    /**
     * The pay-game activity defaults to the floating menu unless menuStyle is "fixed". Every other
     * activity defaults to the fixed menu unless menuStyle is "float", so a null or unknown style
     * picks a different menu in each case.
     */
    public final void initMenu() {
        if (this instanceof H5PayGameActivity) {
            if ("fixed".equals(menuStyle)) {
                initFixedMenu();
            } else {
                initFloatMenu();
            }
        } else {
            // 非支付页面根据菜单风格来初始化
            if ("float".equals(menuStyle)) {
                initFloatMenu();
            } else {
                // 其他情况的，使用固定菜单
                initFixedMenu();
            }
        }
    }
}
