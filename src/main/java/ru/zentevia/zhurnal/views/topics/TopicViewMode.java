/*
 * Lists the two ways a topic list can be shown, each carrying the string resource id of its title,
 * read back through getTitleId.
 */
package ru.zentevia.zhurnal.views.topics;

import ru.zentevia.zhurnal.R;

public enum TopicViewMode {
    LIST(R.string.view_mode_list),
    BLOCK(R.string.view_mode_block);

    private final int titleId;

    TopicViewMode(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }
}
