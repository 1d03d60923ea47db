/*
 * Holder for a plain settings row that finds its title and summary views and reports taps by
 * adapter position.
 */
package ru.zentevia.zhurnal.activity.settings.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;

public class ViewHolderSettingsItem extends RecyclerView.ViewHolder {

    protected TextView title;
    protected TextView summary;

    public interface Listener {
        void onClick(int position);
    }

    public ViewHolderSettingsItem(final View root, final ViewHolderSettingsItem.Listener listener) {
        super(root);
        title = root.findViewById(R.id.settings_item_title);
        summary = root.findViewById(R.id.settings_item_summary);

        // The position is read at tap time and may be NO_POSITION. The adapter's wrapper filters
        // that out.
        root.setOnClickListener(view -> listener.onClick(getAdapterPosition()));
    }
}
