/*
 * Holder for a switch row that keeps its checked-change listener, so the listener can be detached
 * and attached again around programmatic updates.
 */
package ru.zentevia.zhurnal.activity.settings.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;

public class ViewHolderSwitchItem extends RecyclerView.ViewHolder {

    protected SwitchCompat switchButton;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public interface Listener {
        void onCheckedChanged(ViewHolderSwitchItem holder, boolean isChecked);
    }

    public ViewHolderSwitchItem(View itemView) {
        super(itemView);

        switchButton = itemView.findViewById(R.id.settings_item_switch);
        // Starts disabled, and the adapter sets the real enabled state on each bind.
        switchButton.setEnabled(false);
    }

    public ViewHolderSwitchItem setCheckedChangeListener(final Listener listener) {
        // The wrapper is kept in mOnCheckedChangeListener for enableCheckedChangeListener. It
        // passes this holder so the adapter can look up its position. A null listener makes flips
        // silent. The method returns this for chaining.
        switchButton.setOnCheckedChangeListener(mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(ViewHolderSwitchItem.this, isChecked);
                }
            }
        });
        return this;
    }

    /**
     * Calling this with true before setCheckedChangeListener has run installs null, which is the
     * same as detaching.
     */
    public void enableCheckedChangeListener(boolean isEnabled) {
        if (isEnabled) {
            switchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        } else {
            switchButton.setOnCheckedChangeListener(null);
        }
    }
}
