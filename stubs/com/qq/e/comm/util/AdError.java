package com.qq.e.comm.util;

/** Stand-in for the GDT ad SDK's error (ad service, not rebuilt here). */
public class AdError {

    public final int errorCode;
    public final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
