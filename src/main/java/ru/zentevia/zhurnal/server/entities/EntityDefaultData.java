package ru.zentevia.zhurnal.server.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The fields every API reply carries: the error code (0 on success), the id of the server's log
 * entry for an error, and a session id when the server hands out a new one.
 */
public class EntityDefaultData {

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("ale_id")
    private long aleId;

    @SerializedName("session_id")
    private String sessionId;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A missing "ale_id" parses as 0, which means the server logged nothing.
     */
    public boolean hasAleId() {
        return aleId > 0;
    }

    public long getAleId() {
        return aleId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
