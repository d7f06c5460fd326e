package c.s.d;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the QQ SDK's Tencent object under the name the app calls (share service, not rebuilt
 * here): keeps each share in {@link #shares} and answers the listener as QQ does when a share
 * completes; a share without a target URL answers an error.
 */
public class b_2 {

    public static final List<Bundle> shares = new ArrayList<>();

    public final String appId;
    final Handler main = new Handler(Looper.getMainLooper());

    b_2(String appId) {
        this.appId = appId;
    }

    /** createInstance */
    public static b_2 a(String appId, Context context) {
        return new b_2(appId);
    }

    /** shareToQQ */
    public void a(Activity activity, Bundle params, a_2 listener) {
        share("qq", params, listener);
    }

    /** shareToQzone */
    public void b(Activity activity, Bundle params, a_2 listener) {
        share("qzone", params, listener);
    }

    /**
     * Unlike QQ's SDK, no QQ page opens and the activity is ignored: the listener hears back on
     * the main thread, judged from the params alone.
     */
    void share(String to, Bundle params, a_2 listener) {
        Bundle share = new Bundle(params);
        share.putString("to", to);
        shares.add(share);
        main.post(() -> {
            if (params.getString("targetUrl") == null) {
                listener.a(new c_2(-6, "targetUrl is empty"));
                return;
            }
            try {
                listener.a(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                listener.a(new c_2(-1, e.getMessage()));
            }
        });
    }
}
