/*
 * Holds one comment as Gson fills it from a reply, with getters and setters for the screens and is
 * or can methods that turn the int flags into booleans. Fields are matched to JSON keys by their
 * SerializedName, or by their own name where there is none, so renaming dt, agreed or links
 * changes which key they read.
 */
package ru.zentevia.zhurnal.server.entities.comments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment of a topic, as listed under "comment". The flags agreed, can_agree, can_delete and
 * can_complain are ints; only 1 counts as true in the is* methods.
 */
public final class EntityCommentItem implements Serializable {

    @SerializedName("comment_id") private long commentId;
    @SerializedName("comment_text") private String commentText;
    /**
     * Kept as the text the server sent; nothing here parses it into a date.
     */
    private String dt;
    @SerializedName("user_id") private long userId;
    @SerializedName("user_name") private String userName;
    @SerializedName("user_avatar") private String userAvatar;
    @SerializedName("user_sex") private String userSex;
    @SerializedName("to_user_id") private long toUserId;
    @SerializedName("to_user_name") private String toUserName;
    @SerializedName("agree_count") private int agreeCount;
    /**
     * Any value but 1 reads as false in isAgreed: for example both 0 and 2 give false.
     */
    private int agreed;
    @SerializedName("can_agree") private int canAgree;
    @SerializedName("can_delete") private int canDelete;
    /**
     * Has no setter or plain getter, so only Gson can set it, and it is read through isCanComplain
     * alone.
     */
    @SerializedName("can_complain") private int canComplain;
    /**
     * Starts empty, so a reply without a links key leaves an empty list instead of null, because
     * Gson runs the field initializers of a class with a default constructor.
     */
    private List<String> links = new ArrayList<>();

    public long getCommentId() { return commentId; }
    public void setCommentId(long commentId) { this.commentId = commentId; }

    public String getCommentText() { return commentText; }
    public void setCommentText(String commentText) { this.commentText = commentText; }

    public String getDt() { return dt; }
    public void setDt(String dt) { this.dt = dt; }

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getUserAvatar() { return userAvatar; }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }

    public String getUserSex() { return userSex; }
    public void setUserSex(String userSex) { this.userSex = userSex; }

    public long getToUserId() { return toUserId; }
    public void setToUserId(long toUserId) { this.toUserId = toUserId; }

    public String getToUserName() { return toUserName; }
    public void setToUserName(String toUserName) { this.toUserName = toUserName; }

    public int getAgreeCount() { return agreeCount; }
    public void setAgreeCount(int agreeCount) { this.agreeCount = agreeCount; }

    public int getAgreed() { return agreed; }
    public void setAgreed(int agreed) { this.agreed = agreed; }
    /**
     * agreed and agreeCount are separate fields, so changing one through its setter leaves the
     * other as it was.
     */
    public boolean isAgreed() { return agreed == 1; }

    public int getCanAgree() { return canAgree; }
    public void setCanAgree(int canAgree) { this.canAgree = canAgree; }
    public boolean canAgree() { return canAgree == 1; }

    public int getCanDelete() { return canDelete; }
    public void setCanDelete(int canDelete) { this.canDelete = canDelete; }
    public boolean isCanDelete() { return canDelete == 1; }

    public boolean isCanComplain() { return canComplain == 1; }

    public List<String> getLinks() { return links; }
    public void setLinks(List<String> links) { this.links = links; }
}
