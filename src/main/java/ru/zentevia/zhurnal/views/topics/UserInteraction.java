/*
 * Declares per-topic actions by id: adding or removing a favorite, both returning a topic, and
 * adding or removing a like or comment.
 */
package ru.zentevia.zhurnal.views.topics;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public interface UserInteraction {
    EntityListTopic appendFavorite(long topicId);
    EntityListTopic removeFavorite(long topicId);
    EntityListTopic removeFavorite(long topicId, boolean withNotify);
    void appendLike(long topicId);
    void removeLike(long topicId);
    void appendComment(long topicId);
    void removeComment(long topicId);
}
