package com.qq.e.ads.rewardvideo;

/** Stand-in for the GDT ad SDK's server-side verification data (ad service, not rebuilt here). */
public class ServerSideVerificationOptions {

    public final String userId;
    public final String customData;

    ServerSideVerificationOptions(Builder builder) {
        this.userId = builder.userId;
        this.customData = builder.customData;
    }

    public static class Builder {

        String userId;
        String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
