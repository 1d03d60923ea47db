/*
 * A topic as it appears in a list, filled by Gson from snake_case keys through SerializedName and
 * open to Java serialization. getType tags each item with one of four kind constants; the base
 * class answers ENTITY_TOPIC and AdsListTopic overrides it to NATIVE_ADS. Like and favorite state
 * are stored as ints where exactly 1 means set. update overwrites the counters and flags from an
 * EntityTopicsCounters entry while leaving the identity and text fields alone.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityListTopic implements Serializable {

    /**
     * Kind codes returned by getType, letting one list mix topics, ads and other entries; keep the
     * values distinct.
     */
    public static final int ENTITY_TOPIC = 1;
    public static final int NATIVE_ADS = 2;
    public static final int ZENTEVIA_APP_INSTALL = 3;
    public static final int ZENTEVIA_APP_RELEVANT = 4;

    /**
     * transient, so Java serialization and, by default, Gson skip it; a deserialized item starts
     * with inHeader false and the flag must be set again through setAsInHeader.
     */
    private transient boolean inHeader;

    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("content_type")
    private int contentType;

    @SerializedName("user_name")
    private String userName;
    @SerializedName("topic_avatar")
    private String topicAvatar;
    @SerializedName("topic_avatar_large")
    private String topicAvatarLarge;

    @SerializedName("topic_name")
    private String topicName;
    @SerializedName("count_likes")
    private int countLikes;
    @SerializedName("count_favorites")
    private int countFavorites;
    @SerializedName("count_comments")
    private int countComments;
    @SerializedName("date_time")
    private String dateTime;

    /**
     * Server flags with no SerializedName, read from the keys favorite and liked as they are;
     * isFavorite and isLiked treat only 1 as true.
     */
    private int favorite;
    private int liked;

    private String snippet;

    public boolean isInHeader() {
        return inHeader;
    }

    public void setAsInHeader(boolean isInHeader) {
        this.inHeader = isInHeader;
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

    public String getTopicAvatarLarge() {
        return topicAvatarLarge;
    }

    public void setTopicAvatarLarge(String topicAvatarLarge) {
        this.topicAvatarLarge = topicAvatarLarge;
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

    public int getFavorite() {
        return favorite;
    }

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

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public boolean isLiked() {
        return liked == 1;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }

    /**
     * Copies liked, favorite and the three counts from the counters entry; topicId is neither
     * compared nor copied, so the caller must pass the entry for this topic. For example, counters
     * with liked 1 and count_likes 10 make isLiked true and getCountLikes 10. A null argument
     * throws NullPointerException.
     */
    public void update(EntityTopicsCounters topic) {
        this.liked = topic.getLiked();
        this.favorite = topic.getFavorite();
        this.countComments = topic.getCountComments();
        this.countFavorites = topic.getCountFavorites();
        this.countLikes = topic.getCountLikes();
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Base kind; subclasses override this method instead of storing a kind field, so the value
     * never comes from JSON.
     */
    public int getType() {
        return ENTITY_TOPIC;
    }
}
