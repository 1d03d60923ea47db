/*
 * Pager operations the topic viewer uses: reading the current topic and position, appending
 * topics, size and teardown.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public interface ViewPagerHandlerCallback {
    EntityListTopic getCurrentTopic();

    int getCurrentPosition();

    void addAll(List<EntityListTopic> fullTopic);

    int size();

    void onDestroy();
}
