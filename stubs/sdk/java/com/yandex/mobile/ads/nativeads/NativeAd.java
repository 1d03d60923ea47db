package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for Yandex Mobile Ads' NativeAd (the SDK is not served). The stand-in loader never
 * produces one.
 */
public interface NativeAd {
    void setNativeAdEventListener(NativeAdEventListener listener);
}
