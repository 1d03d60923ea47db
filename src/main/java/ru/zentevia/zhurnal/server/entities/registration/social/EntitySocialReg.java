/*
 * Read-only result of a social registration: Gson fills user_id, account_type and message, and the
 * class offers getters but no setters.
 */
package ru.zentevia.zhurnal.server.entities.registration.social;

import com.google.gson.annotations.SerializedName;

public final class EntitySocialReg {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("account_type")
    private String accountType;

    private String message;

    public String getUserId() {
        return userId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getMessage() {
        return message;
    }
}
