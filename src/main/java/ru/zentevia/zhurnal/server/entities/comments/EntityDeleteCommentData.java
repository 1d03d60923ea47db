/*
 * Delete-comment response for the delete/commentzh/ path, with its data key parsed into an
 * EntityDeleteComment.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "delete/commentzh/")
public final class EntityDeleteCommentData extends EntityDefaultData {
    @SerializedName("data")
    private EntityDeleteComment entityDeleteComment;
}
