package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the push SDK's receiver (push service, not rebuilt here): takes the result broadcast
 * that JCommonService sends and hands it to the callback of its operation.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage();
        message.sequence = intent.getIntExtra("sequence", 0);
        message.errorCode = intent.getIntExtra("errorCode", 0);
        message.alias = intent.getStringExtra("alias");
        List<String> tags = intent.getStringArrayListExtra("tags");
        message.tags = tags == null ? null : new HashSet<>(tags);
        String operation = String.valueOf(intent.getStringExtra("operation"));
        switch (operation) {
            case "alias":
                onAliasOperatorResult(context, message);
                break;
            case "tag":
                onTagOperatorResult(context, message);
                break;
            case "check_tag":
                onCheckTagOperatorResult(context, message);
                break;
            case "mobile":
                onMobileNumberOperatorResult(context, message);
                break;
            // Any other broadcast is dropped in this stub, whereas JPush's receiver also hands
            // messages and notifications to their own callbacks.
            default:
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
