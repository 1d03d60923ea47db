/*
 * Response to posting a comment, tied by its annotation to append/comment/. It holds the
 * EntityAppendComment parsed from the data key, or null when that key is absent.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@SuppressWarnings("unused")
@ServerApiEntity(url = "append/comment/")
public final class EntityAppendCommentData extends EntityDefaultData {
    @SerializedName("data")
    private EntityAppendComment entityAppendComment;

    public EntityAppendComment getEntityAppendComment() {
        return entityAppendComment;
    }
}
