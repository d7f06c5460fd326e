/*
 * Receives the results of JPush alias and tag operations and records each success by setting a
 * flag on the application object, logging failures instead; check-tag and mobile-number results
 * are ignored.
 */
package tech.renlelor.hope.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import tech.renlelor.hope.App;

public class JPushMsgReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // A zero error code is treated as success. The cast assumes the application context is an
        // App and throws ClassCastException otherwise. The flag is only ever set to true here,
        // never cleared when a later attempt fails.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("jpush-msg-receiver", "alias operator success.");
            App app = (App) context.getApplicationContext();
            app.aliasSet = true;
        } else {
            Log.w("jpush-msg-receiver", "alias operator fail: " + jPushMessage);
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // do nothing
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // do nothing
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("jpush-msg-receiver", "tag operator success.");
            App app = (App) context.getApplicationContext();
            app.tagsSet = true;
        } else {
            Log.w("jpush-msg-receiver", "tag operator fail: " + jPushMessage);
        }
    }
}
