/*
 * Holds a page of promotional items: the topic id, the "total_found" count and the items list,
 * with a setter for each.
 */
package ru.zentevia.zhurnal.server.entities.promotion.items;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class EntityPromotionalItems {

    @SerializedName("topic_id")
    private long topicId;

    @SerializedName("total_found")
    private int totalFound;

    /**
     * Has no initializer, unlike the topics list in EntityPublicationRoot, so getItems returns
     * null until the response or setItems fills it.
     */
    private ArrayList<EntityPromotionalItem> items;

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

    public ArrayList<EntityPromotionalItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<EntityPromotionalItem> items) {
        this.items = items;
    }
}
