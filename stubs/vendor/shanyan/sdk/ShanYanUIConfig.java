package vendor.shanyan.sdk;

/** Stand-in for the one-key login SDK's auth page configuration (sign-in service, not rebuilt here). */
public class ShanYanUIConfig {

    public String navText;
    public String logBtnText;
}
