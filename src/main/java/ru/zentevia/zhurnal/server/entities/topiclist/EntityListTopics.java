/*
 * Body of a topic list response: the topics plus two counts read from total_found and found.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntityListTopics {

    @SerializedName("total_found")
    private int totalFound;
    private int found;
    /**
     * No initializer, so this stays null when the JSON has no topics key.
     */
    private List<EntityListTopic> topics;

    public void setTopics(List<EntityListTopic> topics) {
        this.topics = topics;
    }

    public void setTotalFound(int totalFound) {
        this.totalFound = totalFound;
    }

    public void setFound(int found) {
        this.found = found;
    }

    public List<EntityListTopic> getTopics() {
        return topics;
    }

    public int getTotalFound() {
        return totalFound;
    }

    public int getFound() {
        return found;
    }
}
