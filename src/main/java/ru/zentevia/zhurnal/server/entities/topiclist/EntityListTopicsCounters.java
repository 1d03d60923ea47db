/*
 * Batch of EntityTopicsCounters read from topics, with an int from counts; the list is null if the
 * JSON omits topics.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntityListTopicsCounters {

    private List<EntityTopicsCounters> topics;
    @SerializedName("counts")
    private int counts;


    public List<EntityTopicsCounters> getTopics() {
        return topics;
    }

    public int getCounts() {
        return counts;
    }

}
