/*
 * Holds one publication in a topic list: ids, author name, avatar, title, three counters, a
 * snippet and two int flags from JSON. It implements Serializable, and every field is a primitive
 * or a String, so an instance can pass through Java serialization whole.
 */
package ru.zentevia.zhurnal.server.entities.promotion.topics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EntityPublication implements Serializable {

    @SerializedName("topic_id")
    private long topicId;

    @SerializedName("content_type")
    private int contentType;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("topic_avatar")
    private String topicAvatar;

    @SerializedName("topic_name")
    private String topicName;

    @SerializedName("count_likes")
    private int countLikes;

    @SerializedName("count_favorites")
    private int countFavorites;

    @SerializedName("count_comments")
    private int countComments;

    /**
     * favorite and liked have no SerializedName, so their JSON keys are "favorite" and "liked";
     * isFavorite and isLiked read both as flags.
     */
    private int favorite;

    private int liked;

    private String snippet;

    /**
     * True only when the stored value is exactly 1; a value of 0, 2 or -1 gives false.
     */
    public boolean isFavorite() {
        return favorite == 1;
    }

    /**
     * Applies the same rule to liked: setLiked(1) makes this true, and setLiked(2) does not.
     */
    public boolean isLiked() {
        return liked == 1;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTopicAvatar() {
        return topicAvatar;
    }

    public void setTopicAvatar(String topicAvatar) {
        this.topicAvatar = topicAvatar;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public void setCountLikes(int countLikes) {
        this.countLikes = countLikes;
    }

    public int getCountFavorites() {
        return countFavorites;
    }

    public void setCountFavorites(int countFavorites) {
        this.countFavorites = countFavorites;
    }

    public int getCountComments() {
        return countComments;
    }

    public void setCountComments(int countComments) {
        this.countComments = countComments;
    }

    /**
     * Returns the raw int, so a caller can see values other than 0 and 1 that isFavorite would
     * flatten to false.
     */
    public int getFavorite() {
        return favorite;
    }

    /**
     * Any value other than 1 reads back as false through isFavorite, so 1 and 0 are the values
     * that toggle the flag.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
