package ru.zentevia.zhurnal.socials.vk;

import com.google.gson.annotations.SerializedName;

/**
 * One user of the users.get reply. The numeric id is read as a string.
 */
public class EntityVkAuthResponse {

    /**
     * The network code sent with the social login (0 - VK).
     */
    private static final String SOCIAL_REQUEST_ID = "0";

    @SerializedName("id")
    private String userId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("bdate")
    private String bdate;

    /**
     * VK: 1 - female, 2 - male, 0 - not set.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("domain")
    private String domain;

    @SerializedName("photo_max")
    private String photoMax;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBdate() {
        return bdate;
    }

    public int getSex() {
        return sex;
    }

    public String getDomain() {
        return domain;
    }

    public String getPhotoMax() {
        return photoMax;
    }

    public String getSocialRequestId() {
        return SOCIAL_REQUEST_ID;
    }
}
