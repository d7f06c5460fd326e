/*
 * Shows a splash ad on demand for a task flow. Launched with type "ylh", it fetches the ad into
 * its container, shows a loading dialog and acts as the ad listener itself. A sticky String event
 * on the EventBus supplies taskType, which the click handler reports to the server with a signed
 * token. Registration happens in initView and is undone in onDestroy. The activity closes with a
 * fade when the ad is dismissed or fails to load; any other type shows only the layout.
 */
package tech.renlelor.hope.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import c.j.a.f_2;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.UUID;

import app.core.BaseActivity;
import app.core.SignUtils;
import app.event.MessageEvent;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.renlelor.hope.R;
import tech.renlelor.hope.application.BaseApplication;

/*
闪屏页面！！
 */
public class SplashTaskActivity extends BaseActivity implements SplashADListener {
    public FrameLayout splashContainer;
    public SplashAD splashAD;
    /**
     * Set only from a sticky String event; stays null if none was posted before or during this
     * screen.
     */
    public String taskType;

    public f_2 loadingDialog;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splashtask;
    }

    @Override
    public void initView() {
        // Registering delivers any sticky event already posted, so taskType can be set before the
        // ad is clicked.
        splashContainer = findViewById(R.id.splash_container_task);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Only this branch creates the ad and passes this as its listener, so the callbacks below,
        // which use loadingDialog, only run for this type.
        if ("ylh".equals(type)){
            splashAD = new SplashAD(this,"YOUR_SPLASH_POS_ID", this);
            splashAD.fetchAndShowIn(splashContainer);
            loadingDialog = f_2.a(this);
            loadingDialog.a(f_2.d_2.SPIN_INDETERMINATE);//设置加载样式
            loadingDialog.a(50,50);//设置缩放大小
            loadingDialog.c();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onADClicked() {
        Log.e(className, "onADClicked: 广告被点击");
        // The request carries this timestamp, a token derived from it, a fresh UUID request id and
        // a signature over "requestId:token", all made for this one click.
        long timestamp = System.currentTimeMillis();
        String requestId = UUID.randomUUID().toString();
        String newToken = SignUtils.createToken(timestamp);
        Log.e("TAG","newToken");
        HashMap<String,String> map = new HashMap<>();
        map.put("token",newToken);
        map.put("timestamp",String.valueOf(timestamp));
        // Concatenating with "" turns a null user id into the text "null"; either response is only
        // logged.
        RetrofitClient.getInstance().reportRewardVideo(map,getPackageName(),requestId,((BaseApplication)getApplication()).device.getUser_id()+"",taskType,SignUtils.sign(requestId+":"+newToken))
                .compose(LifecycleUtils.untilDestroyTransformer(this)).subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void handleSuccess(ResponseBody responseBody) {
                      //回调成功
                        Log.e("TAG","onSuccess");

                    }
                    @Override
                    public void handleError(Throwable e,String msg) {
                        //回调失败
                        Log.e("TAG","onError");

                    }
                });

    }

    @Override
    public void onADDismissed() {
        Log.e(className, "onADDismissed: 开屏广告关闭");
        finish();
    }

    @Override
    public void onADExposure() {
        Log.e(className, "onADExposure: 广告曝光");
    }

    @Override
    public void onADLoaded(long l) {
        Log.e(className, "onADLoaded: 广告加载完成");
        loadingDialog.a();
    }

    @Override
    public void onADPresent() {
        Log.e(className, "onADPresent: 广告展示");
    }

    @Override
    public void onADTick(long l) {
        Log.e(className, "onADTick: 倒计时"+l);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(className, "onNoAD: 广告加载失败"+adError.getErrorCode()+adError.getErrorMsg());
        // A failed load ends the screen at once after a message, with no retry.
        c.q.a.k.a_2.c("资源加载失败，请重试");
        loadingDialog.a();
        finish();
    }


    @Override public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object object){
        // Only String payloads change state, becoming taskType.
        if (object instanceof String)taskType = (String) object;
        else if (object instanceof MessageEvent){
            MessageEvent event = (MessageEvent) object;
        }
    }

}
