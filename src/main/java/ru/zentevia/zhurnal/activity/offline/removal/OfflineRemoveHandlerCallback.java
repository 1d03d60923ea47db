/*
 * Operations OfflineRemoveHandler exposes to its host: starting, driving and ending the selection
 * mode, and reading the selected topics.
 */
package ru.zentevia.zhurnal.activity.offline.removal;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public interface OfflineRemoveHandlerCallback {

    void startActionModeIfNeed(EntityListTopic item);

    void performActionOnClick(int position, EntityListTopic item);

    void finishActionMode();

    void selectedItemsRemoved();

    List<EntityListTopic> getSelectedItemsLink();
}
