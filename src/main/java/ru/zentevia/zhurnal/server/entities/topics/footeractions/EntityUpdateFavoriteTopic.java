/*
 * Holds the topic id and favorite flag from a favorite-update reply; isFavorite is true only for
 * exactly 1, so 0 or 2 give false.
 */
package ru.zentevia.zhurnal.server.entities.topics.footeractions;

import com.google.gson.annotations.SerializedName;

public final class EntityUpdateFavoriteTopic {

    @SerializedName("topic_id")
    private long topicId;
    private int favorite;

    public boolean isFavorite() {
        return favorite == 1;
    }
}
