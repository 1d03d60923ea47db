/*
 * Gives PromotionItemsHandler the views it controls: the grid, the block containing it, the
 * progress bar and the title.
 */
package ru.zentevia.zhurnal.promotion.items;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Элементы интерфейса блока рекламных предложений.
 */
public interface PromotionItemsHandlerUi {
    RecyclerView getRecyclerView();

    RelativeLayout getItemsBlock();

    ProgressBar getProgressBar();

    TextView getPromotionBlockTitle();
}
