package ru.zentevia.zhurnal.activity.filter.adapter.holder;

import android.view.View;

/**
 * The filter's title row at position 0. Its layout is static, so the default empty bind is kept.
 */
public class ParentHeaderViewHolder extends BaseParentViewHolder {

    public ParentHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
