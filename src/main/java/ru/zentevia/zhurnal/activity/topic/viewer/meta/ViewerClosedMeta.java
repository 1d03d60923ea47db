package ru.zentevia.zhurnal.activity.topic.viewer.meta;

/**
 * Sent when a viewer closes: the key of the list it was opened from and the topic it showed last,
 * so that list can scroll to it.
 */
public class ViewerClosedMeta {

    private final String key;
    private final long topicId;

    public ViewerClosedMeta(String key, long topicId) {
        this.key = key;
        this.topicId = topicId;
    }

    public String getKey() {
        return key;
    }

    public long getTopicId() {
        return topicId;
    }
}
