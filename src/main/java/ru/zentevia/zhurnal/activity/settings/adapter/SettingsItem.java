package ru.zentevia.zhurnal.activity.settings.adapter;

import androidx.annotation.StringRes;

/**
 * A plain settings row: an id reported on click, a title resource and an optional summary line.
 * Any item type other than 2 is drawn as a plain row.
 */
public class SettingsItem {

    private final int mId;
    private final int mTitle;
    private String mSummary;

    public SettingsItem(int id, @StringRes int title) {
        this(id, title, null);
    }

    public SettingsItem(int id, @StringRes int title, String summary) {
        mId = id;
        mTitle = title;
        mSummary = summary;
    }

    public int getId() {
        return mId;
    }

    public int getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public int getItemType() {
        return 1;
    }
}
