/*
 * Holds the views of a native ad row (banner, extra divider and container). It also tracks the
 * adapter position at which the row was last checked, so the adapter can tell whether the ad must
 * be reloaded for a new position.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.zentevia.zhurnal.R;

/**
 * This class is a wrapper for the ViewHolder
 */
public class NativeAdsHolderWrapper extends ViewHolderTopicWrapper {

    private NativeBannerView nativeBannerView;
    private View divider;
    /**
     * Adapter position seen at the last check; it starts at 0.
     */
    private int lastPosition;

    public final View adsLayoutContainer;

    public NativeAdsHolderWrapper(ViewHolderTopicItem element) {
        super(element);
        nativeBannerView = element.itemView.findViewById(R.id.native_banner);
        divider = element.itemView.findViewById(R.id.additional_divider);
        adsLayoutContainer = element.itemView.findViewById(R.id.native_banner_container);
    }

    /**
     * Returns true and records the new position only when it differs from the recorded one. For
     * example, checks at positions 3 then 3 give true then false, and a first check at position 0
     * gives false.
     */
    public boolean needUpdateAds() {
        final int newPosition = getViewHolderTopicItem().getAdapterPosition();
        if(lastPosition != getViewHolderTopicItem().getAdapterPosition()) {
            lastPosition = newPosition;
            return true;
        }
        return false;
    }

    public NativeBannerView getNativeBannerView() {
        return nativeBannerView;
    }

    public View getDivider() {
        return divider;
    }

}
