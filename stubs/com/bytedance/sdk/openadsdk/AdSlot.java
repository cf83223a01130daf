package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK (not the real SDK): the parameters of one ad request. */
public class AdSlot {
    public static final int TYPE_BANNER = 1;

    String codeId;
    int adCount = 1;
    float expressWidthDp;
    float expressHeightDp;
    String rewardName;
    int rewardAmount;

    AdSlot() {
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Accepted; the stand-in opens nothing, so it does not use it. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** Accepted; the stand-in's images are tiny solid-colour PNGs that the app scales. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** Accepted; every native ad of the stand-in has the same shape. */
        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidthDp = widthDp;
            slot.expressHeightDp = heightDp;
            return this;
        }

        /** Accepted; the placeholder video screen fills whatever screen it gets. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
