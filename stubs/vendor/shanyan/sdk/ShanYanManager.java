package vendor.shanyan.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.shanyan.sdk.listener.ShanYanCallback;

/**
 * Stand-in for the one-key login SDK (sign-in service, not rebuilt here), also under the name
 * c.d.a.a_2: prefetching the number, opening the auth page and logging in answer code 1000; the
 * login answers a fresh carrier token for the app's server to resolve.
 */
public class ShanYanManager {

    public static final int SUCCESS = 1000;

    static final ShanYanManager INSTANCE = new ShanYanManager();

    public ShanYanUIConfig config;
    public boolean authPageOpen;
    final Handler main = new Handler(Looper.getMainLooper());

    public static ShanYanManager getInstance() {
        return INSTANCE;
    }

    public void prefetchPhoneNumber(ShanYanCallback callback) {
        main.post(() -> callback.onResult(SUCCESS, json("message", "prefetched")));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean finishOnLogin, ShanYanCallback openListener, ShanYanCallback loginListener) {
        // Both listeners answer in one posted task, with no user tap and no carrier check; the
        // real one-key login calls the login listener only after the user presses the auth page's
        // login button.
        main.post(() -> {
            authPageOpen = true;
            openListener.onResult(SUCCESS, json("message", "auth page opened"));
            loginListener.onResult(SUCCESS, json("token", UUID.randomUUID().toString()));
            if (finishOnLogin) {
                finishAuthActivity();
            }
        });
    }

    public void finishAuthActivity() {
        Log.d("ShanYan", "auth page closed");
        authPageOpen = false;
    }

    static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
