/*
 * Loads native ads through the Yandex Mobile Ads SDK and passes each loaded ad to a caller's
 * callback. A Builder collects the context, the image-loading flag and an ad event listener; the
 * constructor copies them and creates one NativeAdLoader. Each refreshAd call installs a load
 * listener and starts a request built from the block id and the image flag. On success the event
 * listener is attached to the ad before the ad reaches the caller. Failed loads produce no
 * callback.
 */
package ru.zentevia.zhurnal.promotion.admob;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

@SuppressWarnings("all")
public class NativeAdHelper {
    /**
     * Ad block id sent with every request configuration.
     */
    private static final String BLOCK_ID = "YOUR_AD_BLOCK_ID";
    /**
     * Image size keys accepted by Builder.withImageSize; the Builder starts with the medium one.
     */
    public static final String NATIVE_IMAGE_SIZE_SMALL = "small";
    public static final String NATIVE_IMAGE_SIZE_MEDIUM = "medium";
    public static final String NATIVE_IMAGE_SIZE_LARGE = "large";


    private final Context context;
    private final String imageSize;
    private final boolean loadImagesAutomatically;
    private final NativeAdEventListener nativeAdEventListener;
    /**
     * Created once by init and reused for every refreshAd call.
     */
    private NativeAdLoader nativeAdLoader;

    /**
     * All settings come from the Builder, and the loader is created here, so a helper is ready to
     * load as soon as build returns.
     */
    public NativeAdHelper(Builder builder) {
        this.context = builder.context;
        this.imageSize = builder.imageSize;
        this.loadImagesAutomatically = builder.loadImagesAutomatically;
        this.nativeAdEventListener = builder.nativeAdEventListener;

        init();
    }

    private void init() {
        nativeAdLoader = new NativeAdLoader(context);
    }

    /**
     * A new configuration is built for each request, so it always reflects the current
     * image-loading flag.
     */
    private NativeAdRequestConfiguration getConfiguration() {
        return new NativeAdRequestConfiguration.Builder(BLOCK_ID)
                .setShouldLoadImagesAutomatically(loadImagesAutomatically)
                .build();
    }

    /**
     * The load listener is set before loadAd so it is already in place when the result arrives.
     * The given callback is reached only through onAdLoaded.
     */
    public void refreshAd(final NativeAdLoadListener nativeAdLoadListener) {
        nativeAdLoader.setNativeAdLoadListener(new com.yandex.mobile.ads.nativeads.NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                bindNativeAd(nativeAd, nativeAdLoadListener);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // ошибка загрузки игнорируется
            }
        });

        nativeAdLoader.loadAd(getConfiguration());
    }

    /**
     * The event listener is attached before the caller gets the ad, so events from the displayed
     * ad reach it. It is null if the Builder never received one.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdLoadListener nativeAdLoadListener) {
        nativeAd.setNativeAdEventListener(nativeAdEventListener);
        nativeAdLoadListener.onAdLoadingComplete(nativeAd);
    }

    public interface NativeAdLoadListener {
        void onAdLoadingComplete(NativeAd nativeAd);
    }

    /**
     * Defaults: medium image size, automatic image loading off, and no event listener.
     */
    public static class Builder {
        private Context context;
        private String imageSize = NATIVE_IMAGE_SIZE_MEDIUM;
        private boolean loadImagesAutomatically;
        private NativeAdEventListener nativeAdEventListener;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withImageSize(String size) {
            this.imageSize = size;
            return this;
        }

        /**
         * Only switches automatic image loading on; the Builder has no way to switch it back off.
         */
        public Builder canLoadImagesAutomatically() {
            this.loadImagesAutomatically = true;
            return this;
        }

        public Builder withEventListener(NativeAdEventListener eventListener) {
            this.nativeAdEventListener = eventListener;
            return this;
        }

        /**
         * Building also creates the loader, so the context must be set first.
         */
        public NativeAdHelper build() {
            return new NativeAdHelper(this);
        }
    }
}
