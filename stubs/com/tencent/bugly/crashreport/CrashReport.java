package com.tencent.bugly.crashreport;

import android.util.Log;

/** Stand-in for the crash report SDK (a reporting service, not rebuilt here): keeps and logs the user id. */
public final class CrashReport {

    public static String userId;

    /**
     * This stub only stores and logs the id; Bugly itself attaches it to the crash reports it
     * uploads.
     */
    public static void setUserId(String id) {
        userId = id;
        Log.d("CrashReport", "user id: " + id);
    }
}
