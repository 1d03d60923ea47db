/*
 * Lets the removal flow start a batch delete, advance it after each success, and end it early.
 */
package ru.zentevia.zhurnal.activity.favorite.removal;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

interface FavoriteMultiActionsHandlerCallback {
    void deleteItems(List<EntityListTopic> topics);

    void performNextRemoving();

    void hideProgress();

}
