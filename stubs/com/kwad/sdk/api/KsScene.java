package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK (not the real SDK): an ad request (position id, width px, count). */
public class KsScene {
    final long posId;
    final int width, adNum;

    private KsScene(Builder b) {
        posId = b.posId;
        width = b.width;
        adNum = b.adNum;
    }

    public static class Builder {
        private final long posId;
        private int width, adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
