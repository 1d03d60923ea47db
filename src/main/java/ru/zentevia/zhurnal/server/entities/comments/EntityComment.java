/*
 * A page of comments for a record, with the server's integer flags exposed as booleans that are
 * true only for the value 1. The count and comment fields have no annotation, so Gson reads them
 * under their own names.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Сущность "Комментарии".
 */
public final class EntityComment implements Serializable {
    @SerializedName("alert_reg_date")
    private int alertRegDate;

    @SerializedName("readonly")
    private int readOnly;

    @SerializedName("a_id")
    private int aId;

    @SerializedName("allow_community")
    private int allowCommunity;

    @SerializedName("total_count")
    private int totalCount;

    public boolean isAlertRegDateActive() { return alertRegDate == 1; }

    public boolean isReadOnly() { return readOnly == 1; }

    public boolean isAllowCommunity() { return allowCommunity == 1; }

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;

        // Keeps count within the new total: a count of 20 with a total of 5 becomes 5, while a
        // total of 30 leaves it at 20.
        if (totalCount < count)
            count = totalCount;
    }

    private int count;

    private ArrayList<EntityCommentItem> comment = new ArrayList<>();

    /** Getters */
    public int getaId() { return aId; }

    public int getReadOnly() { return readOnly; }

    public int getAlertRegDate() { return alertRegDate; }

    public int getAllowCommunity() { return allowCommunity; }

    public ArrayList<EntityCommentItem> getComment() { return comment; }

    public int getCount() { return count; }
}
