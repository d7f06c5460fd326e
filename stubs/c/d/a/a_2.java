package c.d.a;

import vendor.shanyan.sdk.ShanYanManager;
import vendor.shanyan.sdk.ShanYanUIConfig;
import vendor.shanyan.sdk.listener.ShanYanCallback;

/** Stand-in: the one-key login SDK under the name the app calls; hands on to vendor.shanyan.sdk.ShanYanManager. */
public final class a_2 {

    static final a_2 INSTANCE = new a_2();

    /** getInstance */
    public static a_2 g() {
        return INSTANCE;
    }

    /** getPhoneInfo */
    public void a(ShanYanCallback callback) {
        ShanYanManager.getInstance().prefetchPhoneNumber(callback);
    }

    /** setAuthThemeConfig */
    public void a(ShanYanUIConfig config) {
        ShanYanManager.getInstance().setAuthThemeConfig(config);
    }

    /** openLoginAuth */
    public void a(boolean finishOnLogin, ShanYanCallback openListener, ShanYanCallback loginListener) {
        ShanYanManager.getInstance().openLoginAuth(finishOnLogin, openListener, loginListener);
    }

    /** finishAuthActivity */
    public void e() {
        ShanYanManager.getInstance().finishAuthActivity();
    }
}
