package com.tencent.tmsecure.dksdk.util;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import c.n.h.a.d.k_2;

/**
 * Stand-in for the trial SDK's watch service (an SDK the app carries, not rebuilt here): bound by
 * the task list, it watches the launched app for the given time, then tells the play-time callback
 * and sends the end broadcast, on which the list unbinds.
 */
public class MyAppService extends Service {

    public static final String END = "com.tencent.tmsecure.dksdk.ad.TaskListActivity.EndReceiver";

    /** The binder: hands the service to the one who bound it. */
    public class d_2 extends Binder {

        public MyAppService a() {
            return MyAppService.this;
        }
    }

    final Handler main = new Handler(Looper.getMainLooper());
    public String watched;

    @Override
    public IBinder onBind(Intent intent) {
        return new d_2();
    }

    /** Watches the package for the seconds given; the connection is the binder's, kept bound until the end. */
    public void a(int seconds, String packageName, ServiceConnection connection) {
        watched = packageName;
        main.postDelayed(() -> {
            k_2.a().b(seconds);
            sendBroadcast(new Intent(END).setPackage(getPackageName()));
        }, seconds * 1000L);
    }
}
