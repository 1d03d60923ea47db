/*
 * Common parent holder type, so the adapter can bind every parent row with a theme; the default
 * bind does nothing.
 */
package ru.zentevia.zhurnal.activity.filter.adapter.holder;

import android.view.View;

import ru.zentevia.zhurnal.activity.filter.adapter.model.Parent;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public class BaseParentViewHolder extends com.bignerdranch.expandablerecyclerview.ParentViewHolder {

    BaseParentViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Parent item, RootTheme theme) {}
}
