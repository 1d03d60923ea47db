package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for Yandex Mobile Ads' NativeAdRequestConfiguration (the SDK is not served): the ad
 * block to ask for and whether images load by themselves.
 */
public class NativeAdRequestConfiguration {
    final String blockId;
    final boolean loadImagesAutomatically;

    private NativeAdRequestConfiguration(Builder builder) {
        this.blockId = builder.blockId;
        this.loadImagesAutomatically = builder.loadImagesAutomatically;
    }

    public static class Builder {
        private final String blockId;
        private boolean loadImagesAutomatically;

        public Builder(String blockId) {
            this.blockId = blockId;
        }

        public Builder setShouldLoadImagesAutomatically(boolean loadImagesAutomatically) {
            this.loadImagesAutomatically = loadImagesAutomatically;
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(this);
        }
    }
}
