package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the push SDK's operation result (push service, not rebuilt here). */
public class JPushMessage {

    public int sequence;
    public int errorCode;
    public String alias;
    public Set<String> tags;

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias + ", tags=" + tags + "}";
    }
}
