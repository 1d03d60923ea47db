package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler;

/**
 * Wraps a promotion items row; the divider may be absent from the layout, and the handler stays
 * null until set.
 */
public class PromotionItemsWrapper extends ViewHolderTopicWrapper {

    private View divider;
    private PromotionItemsHandler mHandler;

    public PromotionItemsWrapper(ViewHolderTopicItem element) {
        super(element);

        this.divider = element.itemView.findViewById(R.id.promotion_item_divider);
    }

    /**
     * Shows a divider
     * @param show - divider visibility
     */
    public void showDivider(final boolean show) {
        // Some layouts have no divider, so a missing view is skipped rather than touched.
        if(divider != null)
            divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Get placement handler
     * @return handler
     */
    public PromotionItemsHandler getPromotionItemsHandler() {
        return mHandler;
    }

    /**
     * Set placement handler to this wrapper
     * @param mHandler - item, that shows the handling of the placements ad block
     */
    public void setPromotionItemsHandler(PromotionItemsHandler mHandler) {
        this.mHandler = mHandler;
    }
}
