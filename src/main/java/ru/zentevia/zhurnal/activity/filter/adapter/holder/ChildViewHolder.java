/*
 * Shows one child row and passes each tap to the adapter's listener as child and parent adapter
 * positions.
 */
package ru.zentevia.zhurnal.activity.filter.adapter.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Child;

public class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ChildViewHolder implements View.OnClickListener {
    private final TextView mTitle;
    private final ChildViewHolder.Listener listener;

    public interface Listener {
        void onClick(int childPosition, int parentPosition);
    }

    public ChildViewHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
        // The whole row takes taps, not just the title.
        itemView.setOnClickListener(this);
        mTitle = itemView.findViewById(R.id.title);
    }

    public void bind(Child item) {
        mTitle.setText(item.getTitle());
        // Selected rows use the bold style and the status bar colour. Other rows reset both,
        // because holders are recycled and would otherwise keep the previous row's style.
        if (item.isSelected()) {
            mTitle.setTextColor(ContextCompat.getColor(mTitle.getContext(), R.color.status_bar_color));
            mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mTitle.setTextColor(ContextCompat.getColor(mTitle.getContext(), R.color.app_gray_background));
            mTitle.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onClick(getChildAdapterPosition(), getParentAdapterPosition());
    }

}
