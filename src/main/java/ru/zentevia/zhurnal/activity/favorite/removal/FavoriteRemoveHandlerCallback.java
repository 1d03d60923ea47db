/*
 * Exposes the removal flow to its host: ending the action mode, reading the selection, routing
 * clicks and long presses, and reporting each update request's success or failure.
 */
package ru.zentevia.zhurnal.activity.favorite.removal;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public interface FavoriteRemoveHandlerCallback {
    void finishActionMode();

    List<EntityListTopic> getSelectedItemsLink();

    void startActionModeIfNeed(EntityListTopic topic);

    void performActionOnClick(int position, EntityListTopic item);

    void updateFavoriteTopic(EntityListTopic item);

    void updateFavoriteTopicError();
}
