/*
 * Metadata of a single topic filled by Gson from snake_case keys, with plain setters and getters
 * and Serializable so it can go through Java serialization. It carries the ids, content type,
 * author, avatar, name and three counters found in a list item, without the large avatar, snippet
 * and date time fields. The liked and favorite flags are ints where 1 means set.
 */
package ru.zentevia.zhurnal.server.entities.topics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EntityTopicMeta implements Serializable{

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
     * Ints from the keys favorite and liked; setters store any value, but isInFavorite and isLiked
     * answer true only for exactly 1, e.g. setLiked(2) gives getLiked 2 and isLiked false.
     */
    private int favorite;
    private int liked;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTopicAvatar(String topicAvatar) {
        this.topicAvatar = topicAvatar;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setCountLikes(int countLikes) {
        this.countLikes = countLikes;
    }

    public void setCountFavorites(int countFavorites) {
        this.countFavorites = countFavorites;
    }

    public void setCountComments(int countComments) {
        this.countComments = countComments;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getContentType() {
        return contentType;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTopicAvatar() {
        return topicAvatar;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getCountFavorites() {
        return countFavorites;
    }

    public int getCountComments() {
        return countComments;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getLiked() {
        return liked;
    }

    /**
     * Named isInFavorite here, unlike isFavorite on EntityListTopic and EntityTopicsCounters, so
     * code moving between these types must use each class's own name.
     */
    public boolean isInFavorite() {
        return favorite == 1;
    }

    public boolean isLiked() {
        return liked==1;
    }
}
