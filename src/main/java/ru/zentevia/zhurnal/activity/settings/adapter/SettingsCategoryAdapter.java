/*
 * RecyclerView adapter that draws SettingsItem rows either as plain title and summary rows or as
 * switch rows, chosen by each item's type. Taps on plain rows are turned from adapter positions
 * into item ids for the caller's Listener. Each switch flip is written back into its
 * SettingsToggleItem model before the id and new state go to the switch listener. The switch
 * enabled state and the text color apply to the whole adapter and are set again on every bind.
 */
package ru.zentevia.zhurnal.activity.settings.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.zhurnal.R;

public class SettingsCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SettingsItem> items;
    private final ViewHolderSettingsItem.Listener listener;

    /**
     * This must be set before any switch can be flipped, because the holder callback calls it
     * without a null check.
     */
    private SettingsToggleItem.OnSwitchListener mSwitchListener;
    /**
     * Starts false, so switches bind disabled until enableSwitches(true) is called and the rows
     * are rebound.
     */
    private boolean mIsSwitchesEnabled;

    /**
     * Applied at bind time, so a change shows only after the rows are rebound.
     */
    public int textItemColor = Color.BLACK;

    public interface Listener {
        void onClick(int id);
    }

    public SettingsCategoryAdapter(final List<SettingsItem> items, final Listener listener) {
        this.items = items;
        // Wraps the caller's listener. A holder reports a position, and taps at NO_POSITION are
        // dropped. Any other position is mapped to that item's id.
        this.listener = position -> {
            if (position != RecyclerView.NO_POSITION) {
                listener.onClick(items.get(position).getId());
            }
        };
    }

    /**
     * The argument is stored as the enabled state as it stands, so true enables the switches. The
     * adapter must be notified before the change shows.
     */
    public void enableSwitches(boolean isDisabled) {
        mIsSwitchesEnabled = isDisabled;
    }

    public SettingsCategoryAdapter setSwitchListener(SettingsToggleItem.OnSwitchListener switchListener) {
        mSwitchListener = switchListener;
        return this;
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View type 2 is a switch row, every other type is a plain row
        if (viewType != 2) {
            View mItemView = inflater.inflate(R.layout.settings_category_item, parent, false);
            return new ViewHolderSettingsItem(mItemView, listener);
        }

        View mSwitchItemView = inflater.inflate(R.layout.layout_settings_switch_item, parent, false);
        return new ViewHolderSwitchItem(mSwitchItemView)
                .setCheckedChangeListener((holder, isChecked) -> {
                // The position is read at flip time, not at creation, because the holder is reused
                // for other rows.
                int position = holder.getAdapterPosition();

                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // The model is updated before the listener runs, so later binds show the new
                // state.
                SettingsToggleItem toggleItem = (SettingsToggleItem) items.get(position);
                toggleItem.setChecked(isChecked);

                mSwitchListener.onSwitch(toggleItem.getId(), isChecked);
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SettingsItem item = items.get(position);
        int itemType = getItemViewType(position);

        if (itemType != 2) {
            ViewHolderSettingsItem defaultViewHolder = (ViewHolderSettingsItem) holder;

            defaultViewHolder.title.setText(item.getTitle());
            defaultViewHolder.title.setTextColor(textItemColor);

            defaultViewHolder.summary.setText(item.getSummary());
            // A null or empty summary collapses the view with GONE.
            defaultViewHolder.summary.setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.GONE : View.VISIBLE);
        } else {
            SettingsToggleItem toggleItem = (SettingsToggleItem) item;
            ViewHolderSwitchItem holderSW = (ViewHolderSwitchItem) holder;

            // The listener is detached while setChecked runs, so binding a recycled switch to
            // another item's state is not reported as a user flip. It is attached again
            // afterwards.
            holderSW.enableCheckedChangeListener(false);

            holderSW.switchButton.setText(item.getTitle());
            holderSW.switchButton.setChecked(toggleItem.isChecked());
            holderSW.switchButton.setEnabled(mIsSwitchesEnabled);
            holderSW.switchButton.setTextColor(textItemColor);

            holderSW.enableCheckedChangeListener(true);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Only the first item with the id is changed, then the whole list redraws. If no item matches,
     * nothing changes.
     */
    public void updateSummary(int id, String summary){
        for (final SettingsItem item : items){
            if (item.getId() == id){
                item.setSummary(summary);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
