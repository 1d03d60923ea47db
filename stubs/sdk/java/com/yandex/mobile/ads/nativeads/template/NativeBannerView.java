package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeAd;

/**
 * Stand-in for Yandex Mobile Ads' NativeBannerView (the SDK is not served): an empty frame that
 * holds the ad it is given. The stand-in loader brings no ads, so it stays empty.
 */
public class NativeBannerView extends FrameLayout {
    private NativeAd ad;

    public NativeBannerView(Context context) {
        super(context);
    }

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(NativeAd ad) {
        this.ad = ad;
    }
}
