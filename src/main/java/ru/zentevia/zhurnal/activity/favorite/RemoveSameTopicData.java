/*
 * Immutable payload of REMOVE_SAME_TOPIC_FROM_DIFFERENT_TABS: which topic to drop and whether
 * receiving tabs may reload from the server afterwards.
 */
package ru.zentevia.zhurnal.activity.favorite;

public class RemoveSameTopicData {
    private final long topicId;
    private final boolean needPerformUploading;

    protected RemoveSameTopicData(long topicId, boolean needPerformUploading) {
        this.topicId = topicId;
        this.needPerformUploading = needPerformUploading;
    }

    public long getTopicId() {
        return topicId;
    }

    public boolean isNeedPerformUploading() {
        return needPerformUploading;
    }
}
