package com.duoyou.ad.openapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Duoyou ad wall SDK (ad service, not rebuilt here): keeps what it is given and logs the wall it would open. */
public final class DyAdApi {

    static final DyAdApi INSTANCE = new DyAdApi();

    public String appId;
    public String oaid;
    public String openedFor;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(String appId, String appSecret) {
        this.appId = appId;
    }

    public void setOAID(Context context, String oaid) {
        this.oaid = oaid;
    }

    public void jumpAdList(Activity activity, String userId, int type) {
        openedFor = userId;
        Log.d("DyAdApi", "ad list for user " + userId + ", type " + type);
    }
}
