package ru.zentevia.zhurnal.activity.topic.viewer.meta;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

/**
 * A further page of topics for an open viewer. The key is the publishing list's identity, so only
 * the viewer opened from that list takes them.
 */
public class ViewerUploadingMeta {

    private final String key;
    private final List<EntityListTopic> topics;

    public ViewerUploadingMeta(String key, List<EntityListTopic> topics) {
        this.key = key;
        this.topics = topics;
    }

    public String getKey() {
        return key;
    }

    public List<EntityListTopic> getTopics() {
        return topics;
    }
}
