/*
 * Builds a new login-page config on each call. The navigation text comes from the app_name string
 * resource and the button label is a fixed string.
 */
package app.core;

import android.content.Context;

import tech.renlelor.hope.R;
import vendor.shanyan.sdk.ShanYanUIConfig;

/** The one-key login page's configuration. */
public final class ShanYanHelper {

    public static ShanYanUIConfig createConfig(Context context) {
        ShanYanUIConfig config = new ShanYanUIConfig();
        config.navText = context.getString(R.string.app_name);
        config.logBtnText = "本机号码一键登录";
        return config;
    }
}
