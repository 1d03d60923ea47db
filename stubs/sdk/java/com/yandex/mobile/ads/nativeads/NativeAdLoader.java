package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in for Yandex Mobile Ads' NativeAdLoader (the SDK is not served). There is no ad network
 * behind it: every request ends with "no ad", reported later on the main thread through the
 * listener set at that time, as a loaded or failed ad would be.
 */
public class NativeAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(final NativeAdRequestConfiguration configuration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new AdRequestError("No ad for block " + configuration.blockId
                        + ": this build has no ad network"));
            }
        });
    }
}
