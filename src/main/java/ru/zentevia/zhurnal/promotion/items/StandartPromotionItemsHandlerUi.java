/*
 * Finds each promotion block view by its fixed resource id inside getView. The views are looked up
 * on every call rather than stored, so a replaced view is always found. A missing id yields null.
 */
package ru.zentevia.zhurnal.promotion.items;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;

/**
 * Стандартный UI блока рекламных предложений: элементы ищутся в {@link #getView()}.
 */
abstract public class StandartPromotionItemsHandlerUi implements PromotionItemsHandlerUi {

    @Override
    public RecyclerView getRecyclerView() {
        return getView().findViewById(R.id.promotion_items_recycler_view);
    }

    @Override
    public RelativeLayout getItemsBlock() {
        return getView().findViewById(R.id.promotion_item_layout);
    }

    @Override
    public ProgressBar getProgressBar() {
        return getView().findViewById(R.id.promotion_item_progress);
    }

    @Override
    public TextView getPromotionBlockTitle() {
        return getView().findViewById(R.id.promotion_block_title);
    }

    /**
     * Must return a view whose layout contains all four ids.
     */
    abstract public View getView();
}
