/*
 * Holds one OK user as Gson fills it from the JSON keys named in the @SerializedName annotations.
 * The fields have no setters, so after parsing the object is only read through its getters.
 */
package ru.zentevia.zhurnal.socials.ok;

import com.google.gson.annotations.SerializedName;

/**
 * The users.getCurrentUser reply.
 */
public class EntityOkAuthData {

    /**
     * The network code sent with the social login (3 - OK).
     */
    private static final String SOCIAL_REQUEST_ID = "3";

    @SerializedName("uid")
    private String userId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("birthday")
    private String birthday;

    /**
     * "male" or "female".
     */
    @SerializedName("gender")
    private String gender;

    /**
     * The profile address arrives under url_profile but is exposed as getUrl.
     */
    @SerializedName("url_profile")
    private String url;

    @SerializedName("pic_4")
    private String pic4;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getUrl() {
        return url;
    }

    public String getPic4() {
        return pic4;
    }

    /**
     * Returns the same constant for every instance, whatever was parsed.
     */
    public String getSocialRequestId() {
        return SOCIAL_REQUEST_ID;
    }
}
