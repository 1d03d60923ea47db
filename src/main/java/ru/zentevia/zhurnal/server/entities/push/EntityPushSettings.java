/*
 * Holds per-category push notification flags that the server sends as integers, one field per
 * category. Each category has a boolean check that treats only the value 1 as enabled, a setter
 * that stores any integer, and a raw int getter that returns the stored number unchanged. The two
 * comment fields map from snake_case JSON keys, and the other fields map from keys spelled like
 * their names.
 */
package ru.zentevia.zhurnal.server.entities.push;

import com.google.gson.annotations.SerializedName;

public class EntityPushSettings {

    /**
     * Not annotated, so Gson maps it from the JSON key switchId as spelled; unlike the categories
     * it has no boolean view.
     */
    private int switchId;
    private int messages;
    private int purchases;
    private int sales;
    private int feedbacks;

    @SerializedName("comment_topics")
    private int commentTopics;

    @SerializedName("comment_topics_replies")
    private int commentTopicsReplies;

    private int circles;

    public int getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    /**
     * Only exactly 1 counts as enabled, so 0, 2 and -1 all read as false, and a missing key leaves
     * the default 0, which also reads as disabled.
     */
    public boolean isMessagesEnabled() {
        return messages == 1;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public boolean isPurchasesEnabled() {
        return purchases == 1;
    }

    public void setPurchases(int purchases) {
        this.purchases = purchases;
    }

    public boolean isSalesEnabled() {
        return sales == 1;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public boolean isFeedbacksEnabled() {
        return feedbacks == 1;
    }

    public void setFeedbacks(int feedbacks) {
        this.feedbacks = feedbacks;
    }

    public boolean isCommentTopicsEnabled() {
        return commentTopics == 1;
    }

    public void setCommentTopics(int commentTopics) {
        this.commentTopics = commentTopics;
    }

    /**
     * Reports the commentTopicsReplies flag, which arrives under the key comment_topics_replies.
     */
    public boolean isCommentRevertEnabled() {
        return commentTopicsReplies == 1;
    }

    public void setCommentTopicsReplies(int commentTopicsReplies) {
        this.commentTopicsReplies = commentTopicsReplies;
    }

    public boolean isCirclesEnabled() {
        return circles == 1;
    }

    public void setCircles(int circles) {
        this.circles = circles;
    }

    /**
     * The raw getters return the stored integers as they are, with no mapping to 1 or 0.
     */
    public int getMessages() {
        return messages;
    }

    public int getPurchases() {
        return purchases;
    }

    public int getSales() {
        return sales;
    }

    public int getFeedbacks() {
        return feedbacks;
    }

    public int getCommentTopics() {
        return commentTopics;
    }

    public int getCommentTopicsReplies() {
        return commentTopicsReplies;
    }

    public int getCircles() {
        return circles;
    }
}
