/*
 * Result of posting a comment: a moderation flag, a validation error text, and the stored comment
 * with its author, agreement count and addressee. Gson fills each field from the JSON key in its
 * annotation; dt and agreed have none, so their own names serve as keys.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

/**
 * Отправка нового комментария в запись.
 *
 * {@link #isOnModerate()} - комментарий отправлен на модерацию.
 * {@link #getCommentId()} - ид комментария.
 *
 * ОШИБКИ: {@link #getValidateErrorMessage()} - достаточно показать его пользователю
 */
public final class EntityAppendComment {
    @SerializedName("on_moderate")
    private boolean onModerate;
    /**
     * Read under validate_errors while its getter says Message; keep the JSON key if the field is
     * renamed.
     */
    @SerializedName("validate_errors")
    private String validateErrorsMessage;

    @SerializedName("comment_id") private long commentId;
    /**
     * Raw date string from the dt key, passed through unparsed.
     */
    private String dt;
    @SerializedName("comment_text") private String commentText;
    @SerializedName("user_id") private long userId;
    @SerializedName("user_name") private String userName;
    @SerializedName("user_sex") private String userSex;
    @SerializedName("user_avatar") private String userAvatar;
    @SerializedName("agree_count") private int agreeCount;
    /**
     * Read from the agreed key and returned as a raw int, unlike onModerate, which Gson reads as a
     * boolean.
     */
    private int agreed;

    @SerializedName("to_user_id") private int toUserId;
    @SerializedName("to_user_name") private String toUserName;

    public boolean isOnModerate() {
        return onModerate;
    }
    public String getValidateErrorMessage() {
        return validateErrorsMessage;
    }

    public long getCommentId() {
        return commentId;
    }
    public String getDt() {
        return dt;
    }
    public String getCommentText() {
        return commentText;
    }
    public long getUserId() {
        return userId;
    }
    public String getUserName() {
        return userName;
    }
    public String getUserSex() {
        return userSex;
    }
    public String getUserAvatar() {
        return userAvatar;
    }
    public int getAgreeCount() {
        return agreeCount;
    }
    public int getAgreed() {
        return agreed;
    }

    public int getToUserId() {
        return toUserId;
    }
    public String getToUserName() {
        return toUserName;
    }
}
