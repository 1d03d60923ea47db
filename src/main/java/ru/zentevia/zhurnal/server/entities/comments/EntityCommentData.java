/*
 * Comments response tied by its annotation to get/commentszh/. The data key is parsed into an
 * EntityComment, which setEntityComment can later replace, so the field may be reassigned after
 * parsing.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/**
 * Запрос "Комментарии".
 */
@ServerApiEntity(url = "get/commentszh/")
public final class EntityCommentData extends EntityDefaultData {
    @SerializedName("data")
    private EntityComment entityComment;

    /** Getters */
    public EntityComment getEntityComment() {
        return entityComment;
    }

    /** Setters */
    public void setEntityComment(EntityComment entityComment) {
        this.entityComment = entityComment;
    }
}
