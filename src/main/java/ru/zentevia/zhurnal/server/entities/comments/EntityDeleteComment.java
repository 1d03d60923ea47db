/*
 * Delete-comment result read from the a_id and result keys of the response data.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

/**
 * Удаление комментария
 */
public final class EntityDeleteComment {
    @SerializedName("a_id")
    private long aId;
    private int result;
}
