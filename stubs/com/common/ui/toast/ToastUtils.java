package com.common.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Stand-in for the toast library: shows an Android toast with the application's context. */
public final class ToastUtils {

    static Context context;

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static void show(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
