package vendor.shanyan.sdk.listener;

/** Stand-in for the one-key login SDK's listener (sign-in service, not rebuilt here). */
public interface ShanYanCallback {

    void onResult(int code, String result);
}
