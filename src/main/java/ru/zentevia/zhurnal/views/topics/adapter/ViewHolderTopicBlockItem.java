/*
 * A topic holder for block layouts that hides the additional_divider view when the layout has one,
 * and otherwise behaves like ViewHolderTopicItem.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;

import ru.zentevia.zhurnal.R;

public class ViewHolderTopicBlockItem extends ViewHolderTopicItem {

    protected ViewHolderTopicBlockItem(View view, boolean activateLongClick, ViewHolderTopicItem.Listener listener) {
        super(view, activateLongClick, listener);

        View additionaldivider = view.findViewById(R.id.additional_divider);
        if (additionaldivider != null) {
            additionaldivider.setVisibility(View.GONE);
        }
    }
}
