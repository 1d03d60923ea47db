/*
 * Reuses the topic row holder unchanged, passing its view, long-click flag and listener straight
 * to the parent constructor.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;

class ViewHolderTopicListItem extends ViewHolderTopicItem {

    protected ViewHolderTopicListItem(View itemView, boolean hasLongClickListener, Listener listener) {
        super(itemView, hasLongClickListener, listener);
    }
}
