/*
 * Creates the app-wide objects once, at start-up: the toast helper, an empty Device, the
 * DeviceReporter that reports it and the WeChat API client.
 */
package tech.renlelor.hope.application;

import com.common.ui.toast.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.DeviceReporter;

import tech.renlelor.hope.App;
import tech.renlelor.hope.bean.Device;

/** The application the manifest names: the device, its reporter and the WeChat API. */
public class BaseApplication extends App {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APPID";

    public static BaseApplication instance;

    public DeviceReporter handler;

    public IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that static callers can reach the app; it is null before onCreate runs.
        instance = this;
        ToastUtils.init(this);
        device = new Device();
        handler = new DeviceReporter(this);
        // One reporter under two fields: code typed to DeviceReporter uses handler, and code that
        // only knows App uses userHandler.
        userHandler = handler;
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
    }
}
