/*
 * Counter snapshot for one topic, keyed by topic_id: like, favorite and comment counts plus liked
 * and favorite flags. EntityListTopic.update copies every field except topicId from it, so a list
 * item can be refreshed without touching its name, avatar, snippet or date.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

import com.google.gson.annotations.SerializedName;

public class EntityTopicsCounters {
    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("count_likes")
    private int countLikes;
    @SerializedName("count_favorites")
    private int countFavorites;
    @SerializedName("count_comments")
    private int countComments;
    /**
     * Read from the keys favorite and liked; only the value 1 reads as true in isFavorite and
     * isLiked, so 0, 2 or -1 all read as false.
     */
    private int favorite;
    private int liked;

    public boolean isLiked() {
        return liked == 1;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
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
}
