/*
 * List item that adds a checked flag to SettingsItem. The flag is false until set. The item
 * reports type 2, which makes the adapter draw it as a switch row.
 */
package ru.zentevia.zhurnal.activity.settings.adapter;

public class SettingsToggleItem extends SettingsItem {

    private boolean mIsChecked;

    public interface OnSwitchListener {
        void onSwitch(int id, boolean isChecked);
    }

    public SettingsToggleItem(int id, int title) {
        super(id, title);
    }

    public SettingsToggleItem(int id, int title, String summary) {
        super(id, title, summary);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public SettingsToggleItem setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        return this;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
