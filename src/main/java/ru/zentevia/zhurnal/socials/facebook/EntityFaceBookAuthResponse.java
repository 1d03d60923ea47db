package ru.zentevia.zhurnal.socials.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * The Graph API /me reply for the fields FaceBookAuthorization asks for.
 */
public class EntityFaceBookAuthResponse {

    /**
     * The network code sent with the social login (1 - Facebook).
     */
    private static final String SOCIAL_REQUEST_ID = "1";

    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("gender")
    private String gender;

    @SerializedName("link")
    private String link;

    @SerializedName("picture")
    private EntityFaceBookAuthAvatar picture;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getLink() {
        return link;
    }

    public EntityFaceBookAuthAvatar getPicture() {
        return picture;
    }

    public String getSocialRequestId() {
        return SOCIAL_REQUEST_ID;
    }
}
