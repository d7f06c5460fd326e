/*
 * Start screen that gathers the phone-state and storage permissions, then shows a splash ad in
 * splashContainer and moves on to MainActivity. It tells the App's userHandler with message 0 once
 * phone state is granted. It prefetches a phone number through ShanYanManager and logs the result.
 * When the device has no user id yet, it reads an invite code from the clipboard on focus. Every
 * exit path funnels through skipSplash, which calls goToMain to start MainActivity and finish this
 * screen.
 */
package tech.renlelor.hope;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import vendor.shanyan.sdk.ShanYanManager;
import vendor.shanyan.sdk.listener.ShanYanCallback;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.bean.Device;

public class SplashActivity extends AppCompatActivity {

    public TTAdNative adNative;
    public FrameLayout splashContainer;

    /**
     * Becomes true in onStop. If the activity returns after being stopped, for example when the
     * user leaves during the ad and comes back, onResume goes straight to MainActivity.
     */
    public boolean resumeToMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> list = new ArrayList<>();
        // When phone state is already granted, userHandler hears about it now. Otherwise it hears
        // from onRequestPermissionsResult once the grant arrives.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            ((App)getApplication()).userHandler.sendEmptyMessage(0);
        }

        if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The ad loads only when both permissions are held. With anything missing, loadSplashAd
        // runs from onRequestPermissionsResult after every permission is granted.
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(this,list.toArray(new String[0]), 1001);
        } else {
            loadSplashAd();
        }

        // Runs whether or not the permissions were granted. The callback only logs the code and
        // result.
        ShanYanManager.getInstance().prefetchPhoneNumber(new ShanYanCallback() {
            @Override
            public void onResult(int code, String result) {
                Log.d("shanyan", "闪验预选号code="+code+"result="+result);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            List<String> deniedPerms = new ArrayList<>();
            // Walks the results in step with the permissions array. Each granted READ_PHONE_STATE
            // sends message 0 to userHandler.
            for (int i = 0; i < grantResults.length; i++) {
                String perm = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                    // A denied permission with no rationale to show is treated as "never ask
                    // again". The dialog's button finishes the activity, and the return skips the
                    // remaining results and the ad.
                    if (!show) {
                        // 用户敲了禁止、不再询问
                        new AlertDialog.Builder(SplashActivity.this)
                                .setMessage("无法获取权限，请前往设置，手动打开权限！")
                                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        finish();
                                    }
                                }).show();
                        return;
                    }
                    // Collected denials are asked for again from the dialog's button with the same
                    // code 1001, which loops back into this method until all are granted or one is
                    // blocked.
                    deniedPerms.add(perm);
                } else {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        ((App)getApplication()).userHandler.sendEmptyMessage(0);
                    }
                }
            }
            // Only the denied permissions are re-requested, so grants from earlier rounds stand
            // and the ad loads once a round ends with no denials.
            if (deniedPerms.size() > 0) {
                new AlertDialog.Builder(SplashActivity.this)
                        .setMessage("您已拒绝我们申请试玩权限，请同意各项授权，否则赚钱功能无法使用！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                ActivityCompat.requestPermissions(SplashActivity.this, deniedPerms.toArray(new String[0]), 1001);
                            }
                        }).show();
            } else {
                loadSplashAd();
            }
        }
    }

    @Override
    public void onResume() {
        // The check runs before super.onResume, so a return after onStop leaves for MainActivity
        // instead of showing the splash again.
        if (resumeToMain) {
            skipSplash(SplashActivity.this);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        resumeToMain = true;
    }

    public final void loadSplashAd() {
        // The slot asks for a 1080x1920 image with deep links allowed. The 3000 passed at the end
        // is the load timeout in ms, after which onTimeout fires.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int i, String s) {
                Log.e("SplashActivity", s);
                skipSplash(SplashActivity.this);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("SplashActivity", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                // The ad's view replaces anything already in the container. When the ad has no
                // view, the screen moves straight to MainActivity.
                View splashView = ttSplashAd.getSplashView();
                if (splashView != null) {
                    getSplashContainer(SplashActivity.this).removeAllViews();
                    getSplashContainer(SplashActivity.this).addView(splashView);
                } else {
                    skipSplash(SplashActivity.this);
                }
                getSplashContainer(SplashActivity.this).setVisibility(View.VISIBLE);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.d("SplashActivity", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.d("SplashActivity", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("SplashActivity", "onAdSkip");
                        skipSplash(SplashActivity.this);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("SplashActivity", "onAdTimeOver");
                        skipSplash(SplashActivity.this);
                    }
                });

                // 4: download-type ad
                if(ttSplashAd.getInteractionType() == 4){
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        // Lets the first onDownloadActive log "downloading" once, because later
                        // progress callbacks see it set.
                        public boolean downloadStarted = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                            if (!downloadStarted) {
                                Log.i("SplashActivity", "下载中...");
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                            Log.i("SplashActivity", "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                            Log.i("SplashActivity", "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                Log.e("SplashActivity", "开屏广告加载超时");
                skipSplash(SplashActivity.this);
            }
        }, 3000);
    }

    /**
     * Static entry point used by the ad callbacks and onResume. It only delegates to goToMain.
     */
    public static void skipSplash(SplashActivity activity) {
        activity.goToMain();
    }

    public static FrameLayout getSplashContainer(SplashActivity activity) {
        return activity.splashContainer;
    }

    /**
     * Clears the ad view from the container and finishes this activity after starting
     * MainActivity, so back does not return to the splash.
     */
    public final void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        splashContainer.removeAllViews();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Device device = ((App)getApplication()).device;
        // Once the device has a user id, the clipboard is never consulted.
        if (device.getUserId() != null) {
            return;
        }

        if (hasFocus) {
            // The clipboard is read on focus gain, because since Android 10 an app can read it
            // only while it has input focus.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                ClipData clipData = clipboardManager.getPrimaryClip();
                // A null clip or a non-text item makes this chain throw, and the catch below
                // absorbs it.
                String data = clipData
                        .getItemAt(0)
                        .getText()
                        .toString();
                if (data.length() > 0) {
                    // clipboard invite text has the form %%cq=<id>%%
                    if (data.startsWith("%%cq=") && data.endsWith("%%")) {
                        // Strips two trailing characters and then the first five, so
                        // "%%cq=12345%%" becomes "%%cq=12345" and then "12345".
                        String substring = data.substring(0, data.length() - 2);
                        substring = substring.substring(5);
                        // A 32-character value is stored as a temporary user. Anything else must
                        // parse as an int. "12345" sets user id 12345, while a non-numeric or
                        // empty value throws and is caught, so message 3 is not sent.
                        if (substring.length() == 32) {
                            device.setTemp_user(substring);
                        } else {
                            device.setUserId(Integer.parseInt(substring));
                        }
                        ((App) getApplication()).userHandler.sendEmptyMessage(3);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
