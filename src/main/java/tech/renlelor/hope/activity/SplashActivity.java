/*
 * Shows the launch screen. On a normal launch it asks for storage, location and phone-state
 * permissions through a dialog that cannot be cancelled, then shows a splash ad or sends users
 * without a user id to WeChatLoginActivity. With the "Foreground" extra it skips permissions and
 * only shows the ad. initView must run before initData, because it reads that extra and finds the
 * ad container. Permission answers arrive in onRequestPermissionsResult, which repeats the user-id
 * branch once everything is granted. Ad callbacks either finish (foreground) or call
 * navigateAfterSplash, which opens MainActivity or the login activity by stored user id.
 */
package tech.renlelor.hope.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseActivity;

import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;

/*
闪屏页面！！
 */
public class SplashActivity extends BaseActivity {
    /**
     * Kept across initData calls so the permission prompt is built once and later only re-shown;
     * it is cancelled once all permissions are held.
     */
    public Dialog permissionDialog;
    public FrameLayout splashContainer;
    public SplashAD splashAD;
    /**
     * True when the launching intent carried the "Foreground" extra; then no permission or login
     * checks run and every ad outcome simply finishes this activity.
     */
    public boolean foreground;
    /**
     * Counts consecutive ad-load failures; shared by every listener created in loadSplashAd and
     * reset to 0 when the retries are given up.
     */
    public int retryCount = 0;


    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        if (foreground) {
            startSplashFlow();
        } else {
            // A state of 0 is PackageManager.PERMISSION_GRANTED, so each nonzero state below marks
            // a permission that still has to be requested.
            int readState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int writeState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int locationState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            List<String> permission = new ArrayList<>();
            if (writeState != 0) {
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (locationState != 0) {
                permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // When phone-state access is already held, message 0 goes to the application's handler
            // now; otherwise onRequestPermissionsResult sends it when that grant arrives.
            if (readState != 0) {
                permission.add(Manifest.permission.READ_PHONE_STATE);
            } else {
                BaseApplication app = (BaseApplication) getApplication();
                app.handler.sendEmptyMessage(0);
            }

            //还有未授予的权限，弹窗申请
            if (permission.size() > 0) {

                // The button listener captures this call's permission list, so a dialog built
                // earlier keeps requesting the list from the call that built it.
                if (permissionDialog == null) {
                    @SuppressLint("InflateParams")
                    View msg = LayoutInflater.from(this).inflate(R.layout.dialog_persion_permission, null);
                    ImageView enterPersion = msg.findViewById(R.id.enterPersion);
                    enterPersion.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Request code 1001 is the value onRequestPermissionsResult matches
                            // before handling the answer.
                            ActivityCompat.requestPermissions(SplashActivity.this, permission.toArray(new String[permission.size()]), 1001);
                        }
                    });

                    permissionDialog = new AlertDialog.Builder(this, R.style.dialog).setCancelable(false).setView(msg).show();
                    // Returning leaves the flow waiting; it continues only from
                    // onRequestPermissionsResult.
                    return;
                } else {
                    if (!permissionDialog.isShowing()) {
                        permissionDialog.show();
                    }
                    return;

                }

            } else {
                // All three permissions are held, so any leftover prompt is closed before moving
                // on.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.cancel();
                }

                BaseApplication app = (BaseApplication) getApplication();
                // A non-null user id means a signed-in device and the ad is shown; otherwise the
                // user goes straight to login and this screen finishes without an ad.
                if (app.device.getUser_id() != null) {
                    startSplashFlow();
                } else {
                    Intent intent = new Intent(this, WeChatLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Read here because initData branches on it; a normal launch without the extra gives
        // false.
        foreground = intent.getBooleanExtra("Foreground", false);
        splashContainer = findViewById(R.id.splash_container);
        // Runs only on a normal, non-foreground launch; its callback only logs the returned code
        // and result.
        if (!foreground) c.d.a.a_2.g().a((code, result) -> Log.d("shanyan", "闪验预选号code=" + code + "result=" + result));
    }

    /**
     * Uses the same user-id test as initData to pick the next screen, then finishes so back cannot
     * return to the splash.
     */
    public final void navigateAfterSplash() {
        Intent intent;
        BaseApplication app = (BaseApplication) getApplication();
        if (app.device.getUser_id() != null) {

            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, WeChatLoginActivity.class);
        }

        startActivity(intent);
        finish();
    }

    /**
     * 加载开屏广告
     */
    public final void loadSplashAd() {
        // Each call, including every retry from onNoAD, builds a new SplashAD with a fresh
        // listener and replaces the previous reference.
        splashAD = null;
        splashAD = new SplashAD(this, "YOUR_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                // A foreground launch just finishes and uncovers whatever was below; a normal
                // launch navigates onward.
                if (foreground) {
                    finish();
                } else {
                    navigateAfterSplash();
                }
            }

            /**
             * 拉取广告失败
             * @param adError 错误码
             */
            @Override
            public void onNoAD(AdError adError) {
                Log.e("tag", adError.getErrorCode() + adError.getErrorMsg());
                // Gives up after five failures in a row: failures seen with retryCount 0, 1, 2 and
                // 3 each add one and reload, so the fifth sees 4 > 3, resets the counter and
                // leaves the screen as a dismissal would.
                if (retryCount > 3) {
                    retryCount = 0;
                    if (foreground) {
                        finish();
                    } else {
                        navigateAfterSplash();
                    }
                } else {
                    retryCount++;
                    loadSplashAd();
                }
            }

            @Override
            public void onADPresent() {

            }

            /**
             * 广告被点击
             */

            @Override
            public void onADClicked() {
                // A click ends the splash like a dismissal, choosing finish or navigateAfterSplash
                // by foreground.
                if (foreground) {
                    finish();
                } else {
                    navigateAfterSplash();
                }
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {

            }
        });
        // The container is made visible before the fetch so the ad has a shown view to draw into.
        splashContainer.setVisibility(View.VISIBLE);
        splashAD.fetchAndShowIn(splashContainer);
    }

    /**
     * Shared entry point for initData and onRequestPermissionsResult; it only loads the ad.
     */
    public final void startSplashFlow() {
        loadSplashAd();
    }

    //disable  back && home
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back cannot leave the splash while the permission or
        // ad flow runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        // pg lives only for this callback, so at most one settings prompt is built per answer even
        // when several permissions were refused for good.
        Dialog pg = null;
        if (requestCode == 1001) {
            List<String> ungranted = new ArrayList<>();
            // Default text for a permission the switch does not match; each case replaces it
            // before the grant check, so the prompt built for the first permission refused for
            // good names that permission.
            String msg = "无法获取权限，请前往设置，手动打开权限！";

            for (int i = 0; i < grantResult.length; i++) {
                String caption;
                switch (permission[i]) {
                    case Manifest.permission.READ_PHONE_STATE:
                        caption = "手机设备信息";
                        msg = "无法获取" + caption + "权限，请前往设置，手动打开权限！";
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        caption = "读写";
                        msg = "无法获取" + caption + "权限，请前往设置，手动打开权限！";
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        caption = "定位";
                        msg = "无法获取" + caption + "权限，请前往设置，手动打开权限！";
                        break;



                }

                // A phone-state grant sends the same handler message that initData sends when the
                // permission was already held.
                if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission[i])) {
                        BaseApplication app = (BaseApplication) getApplication();
                        app.handler.sendEmptyMessage(0);
                    }
                } else {
                    // No rationale after a denial means the user chose not to be asked again, so
                    // only a prompt with a shortcut to the settings page can help; a plain denial
                    // is just recorded.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission[i])) {
                        //很明显，用户真正拒绝了授予权限
                        if (pg == null) {
                            pg = new AlertDialog.Builder(this)
                                    .setMessage(msg)
                                    .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                                    .setNegativeButton("打开设置", (dialog, which) -> {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package URI selects this app's details page in
                                        // system settings.
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    })
                                    .show();
                        } else {
                            if (!pg.isShowing()) {
                                pg.show();
                            }
                        }
                    }
                    // Every denied permission, refused for good or not, is recorded so the flow
                    // below does not continue.
                    ungranted.add(permission[i]);
                }

            }
            // Only a full grant continues into the same user-id branch as initData; an empty
            // grantResult array adds nothing to ungranted, so it takes this branch too, while any
            // denial shows a message and leaves the activity on screen.
            if (ungranted.size() < 1) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.cancel();
                }
                BaseApplication app = (BaseApplication) getApplication();
                if (app.device.getUser_id() != null) {
                    startSplashFlow();
                } else {
                    Intent intent = new Intent(this, WeChatLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                c.q.a.k.a_2.c("未授权相关权限");
            }
        }
    }
}
