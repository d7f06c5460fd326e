package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's service (push service, not rebuilt here): an operation handed to it
 * (extras "operation": alias, tag, check_tag or mobile; "sequence"; "alias" or "tags"; and the
 * push server's "errorCode") comes back to the app's JPushMessageReceiver as a result broadcast.
 */
public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // This stub sends the request straight back as the result, with no push server behind
            // it.
            sendBroadcast(new Intent(intent).setComponent(null).setAction(JPushMessageReceiver.ACTION)
                    .setPackage(getPackageName()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
