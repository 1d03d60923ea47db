/*
 * Holds the relevant-items row and counts as initialized once a PromotionItemsHandler is stored,
 * which lets RootPageBuilder set the block up only once per holder.
 */
package ru.zentevia.zhurnal.activity.root;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler;

public class ViewHolderRelevantItems extends RecyclerView.ViewHolder {

    private PromotionItemsHandler mHandler;

    public boolean isInited() {
        return mHandler != null;
    }

    public ViewHolderRelevantItems(View mainViewHolder) {
        super(mainViewHolder);
    }

    public void setHandler(PromotionItemsHandler handler) {
        mHandler = handler;
    }

}
