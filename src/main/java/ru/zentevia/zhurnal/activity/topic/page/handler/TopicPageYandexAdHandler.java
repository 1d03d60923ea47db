/*
 * Shows a Yandex native banner as the ad chosen by AdsHandler. The helper is set to small,
 * auto-loaded images. show() asks the helper for a fresh ad; its callback places the ad in the
 * banner and makes the container visible. reset() hides the container between pages.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler;

import android.content.Context;
import android.view.View;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;
import ru.zentevia.zhurnal.promotion.admob.NativeAdHelper;

public class TopicPageYandexAdHandler extends AdsHandler{
    private NativeBannerView nativeBannerView;
    private View adViewContainer;
    private NativeAdHelper nativeAdHelper;

    public TopicPageYandexAdHandler(Context context, FragmentTopicPageBinding binding, boolean offline) {
        super(binding.getRoot(), offline);
        adViewContainer = binding.adViewContainer;
        nativeBannerView = binding.nativeBanner;
        nativeAdHelper = new NativeAdHelper.Builder()
                .withContext(context)
                .withImageSize("small")
                .canLoadImagesAutomatically()
                .build();
    }

    @Override
    protected void show() {
        nativeAdHelper.refreshAd(nativeAd -> {
            nativeBannerView.setAd(nativeAd);
            adViewContainer.setVisibility(View.VISIBLE);
        });
        // This hide runs right after the request is made.
        adViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        if (adViewContainer != null) {
            adViewContainer.setVisibility(View.GONE);
        }
    }

}
