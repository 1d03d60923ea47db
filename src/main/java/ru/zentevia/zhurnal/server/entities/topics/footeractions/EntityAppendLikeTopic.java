/*
 * Holds the topic id and the likes flag from a like reply; isLikes is true only when likes equals
 * 1.
 */
package ru.zentevia.zhurnal.server.entities.topics.footeractions;

import com.google.gson.annotations.SerializedName;

public final class EntityAppendLikeTopic {

    @SerializedName("topic_id")
    private long topicId;
    private int likes;

    public boolean isLikes() {
        return likes == 1;
    }
}
