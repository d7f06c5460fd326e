package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's ad request (ad service, not rebuilt here). */
public class AdSlot {

    public final String codeId;

    AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {

        String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * The flag is dropped in this stub, whereas Pangle's builder keeps it on the AdSlot it
         * builds.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
