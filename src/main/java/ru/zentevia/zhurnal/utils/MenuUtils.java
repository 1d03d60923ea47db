/*
 * Sets up the topic view-mode menu item: on phones its icon shows the mode saved in Settings,
 * otherwise the item is hidden.
 */
package ru.zentevia.zhurnal.utils;

import android.content.Context;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

public class MenuUtils {

    public static void initViewModeMenuItem(@NonNull Context context, @NonNull MenuItem viewModeMenuItem) {
        if (CommonUtils.isPhone(context)) {
            // LIST gets the list icon; any other mode gets the block icon.
            viewModeMenuItem.setIcon(Settings.getTopicViewMode() == TopicViewMode.LIST ? R.drawable.ic_view_mode_list : R.drawable.ic_view_mode_block);
        } else {
            viewModeMenuItem.setVisible(false);
        }
    }
}
