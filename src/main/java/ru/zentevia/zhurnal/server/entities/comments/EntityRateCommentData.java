/*
 * Comment rating response tied by its annotation to append/ratecommentzh/. It exposes the
 * EntityRateComment from the data key, which is null if that key is absent.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@SuppressWarnings("unused")
@ServerApiEntity(url = "append/ratecommentzh/")
public final class EntityRateCommentData extends EntityDefaultData {
    @SerializedName("data")
    private EntityRateComment entityRateComment;

    public EntityRateComment getEntityRateComment() {
        return entityRateComment;
    }
}
