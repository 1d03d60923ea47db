/*
 * Holds the user id, account type and an optional password-obsolete notice parsed from an
 * authorization response. The four notice strings arrive under the keys title, subtitle, email and
 * text.
 */
package ru.zentevia.zhurnal.server.entities.authorize;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class EntityAuthorize {

    @SerializedName("user_id") private long userId;

    @SerializedName("account_type") private int accountType;

    @SerializedName("title") private String passwordObsoleteTitle;
    @SerializedName("subtitle") private String passwordObsoleteSubtitle;
    @SerializedName("email") private String passwordObsoleteEmail;
    @SerializedName("text") private String passwordObsoleteMessage;

    public boolean isPasswordObsolete() {
        // True only when all four notice strings are non-empty; a single null or empty one, such
        // as a missing email, makes the notice count as absent.
        return !(TextUtils.isEmpty(passwordObsoleteTitle) || TextUtils.isEmpty(passwordObsoleteSubtitle) || TextUtils.isEmpty(passwordObsoleteEmail) || TextUtils.isEmpty(passwordObsoleteMessage));
    }

    /** Getters */
    public long getUserId() {
        return userId;
    }
    public int getAccountType() {
        return accountType;
    }

    public String getPasswordObsoleteTitle() {
        return passwordObsoleteTitle;
    }
    public String getPasswordObsoleteSubtitle() {
        return passwordObsoleteSubtitle;
    }
    public String getPasswordObsoleteEmail() {
        return passwordObsoleteEmail;
    }
    public String getPasswordObsoleteMessage() {
        return passwordObsoleteMessage;
    }
}
