/*
 * Pairs a topic's server data with a MemoryType in one holder; both are set once by the
 * constructor and, with no setters, only read afterwards through the two getters.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.meta;

import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.service.MemoryType;

public class TopicBodyMeta {

    private EntityTopic data;
    private MemoryType memoryType;

    public TopicBodyMeta(EntityTopic data,
                         MemoryType memoryType) {
        this.data = data;
        this.memoryType = memoryType;
    }

    public EntityTopic getData() {
        return data;
    }

    public MemoryType getMemoryType() {
        return memoryType;
    }
}
