package ru.zentevia.zhurnal.activity.root;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.zentevia.zhurnal.R;

/**
 * {@link RecyclerView.ViewHolder} для отображения нативного рекламного баннера в списке.
 */
public class ViewHolderNativeBanner extends RecyclerView.ViewHolder {

    /**
     * Контейнер для нативной рекламы
     */
    private final NativeBannerView nativeBannerView;
    /**
     * Контейнер, который можно будет изменить и установить ему фон
     */
    public final View adsLayoutContainer;
    /**
     * Последняя позиция, для которой загружалась реклама; если позиция изменилась, рекламу надо загрузить снова
     */
    private int lastPos;

    /**
     * Returns true once per new adapter position and records it, so a second call at the same
     * position returns false. Call it once per bind.
     */
    public boolean needUpdateAds() {
        if (getAdapterPosition() != lastPos) {
            lastPos = getAdapterPosition();
            return true;
        }
        return false;
    }

    public ViewHolderNativeBanner(View mainViewHolder) {
        super(mainViewHolder);
        nativeBannerView = mainViewHolder.findViewById(R.id.native_banner);
        // May be null if the layout has no such view. Callers check for null before use.
        adsLayoutContainer = mainViewHolder.findViewById(R.id.native_banner_container);
    }

    public NativeBannerView getNativeBannerView() {
        return nativeBannerView;
    }
}
