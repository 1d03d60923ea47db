/*
 * Holds one page of publications: the topic id, the total_found count, a self_topics flag and the
 * EntityPublication list.
 */
package ru.zentevia.zhurnal.server.entities.promotion.topics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class EntityPublicationRoot {

    @SerializedName("topic_id")
    private long topicId;

    @SerializedName("total_found")
    private int totalFound;

    /**
     * Exposed only through isSelfTopics, which is true just when the value is 1; there is no
     * setter.
     */
    @SerializedName("self_topics")
    private int selfTopics;

    /**
     * Starts empty, so getTopics is non-null unless setTopics or a null response value replaces
     * it.
     */
    private ArrayList<EntityPublication> topics = new ArrayList<>();

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getTotalFound() {
        return totalFound;
    }

    public void setTotalFound(int totalFound) {
        this.totalFound = totalFound;
    }

    public ArrayList<EntityPublication> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<EntityPublication> topics) {
        this.topics = topics;
    }

    public boolean isSelfTopics() {
        return selfTopics == 1;
    }
}
