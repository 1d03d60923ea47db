/*
 * Flat parent row with no children that acts as a selectable item: it shows bold, highlighted text
 * when selected and reports taps by parent position.
 */
package ru.zentevia.zhurnal.activity.filter.adapter.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Parent;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public class ParentWithoutChildViewHolder extends BaseParentViewHolder {
    private TextView mTitle;
    private Listener listener;

    public interface Listener {
        void onClick(int parentPosition);
    }

    public ParentWithoutChildViewHolder(View itemView, Listener mListener) {
        super(itemView);
        this.listener = mListener;
        mTitle = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(Parent item, RootTheme theme) {
        mTitle.setText(item.getTitle());
        // Both branches set colour and typeface, so a recycled view drops the previous row's
        // style.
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
        listener.onClick(getParentAdapterPosition());
    }
}
