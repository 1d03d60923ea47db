/*
 * Declares the selection operations on favorite topics: checking, adding, removing, counting and
 * clearing items, and returning the FavoriteActions object.
 */
package ru.zentevia.zhurnal.activity.favorite.removal;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

interface FavoriteActionsCallback {
    FavoriteActions get();

    boolean contains(EntityListTopic item);

    void addItem(EntityListTopic item);

    void removeItem(EntityListTopic item);

    int size();

    boolean isEmpty();

    void clear();

    List<EntityListTopic> getItems();
}
