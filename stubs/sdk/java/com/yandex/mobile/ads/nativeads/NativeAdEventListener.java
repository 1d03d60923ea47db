package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for Yandex Mobile Ads' NativeAdEventListener (the SDK is not served).
 */
public interface NativeAdEventListener {
    void onLeftApplication();

    void onReturnedToApplication();
}
