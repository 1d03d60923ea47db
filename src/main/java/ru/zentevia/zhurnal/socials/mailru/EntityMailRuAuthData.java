package ru.zentevia.zhurnal.socials.mailru;

import com.google.gson.annotations.SerializedName;

/**
 * One user of the users.getInfo reply, which is a JSON array.
 */
public class EntityMailRuAuthData {

    /**
     * The network code sent with the social login (2 - Mail.Ru).
     */
    private static final String SOCIAL_REQUEST_ID = "2";

    @SerializedName("uid")
    private String userId;

    @SerializedName("nick")
    private String nick;

    @SerializedName("birthday")
    private String birthday;

    /**
     * Mail.Ru: 0 - male, 1 - female.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("link")
    private String link;

    @SerializedName("pic_190")
    private String pic190;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getLink() {
        return link;
    }

    public String getPic190() {
        return pic190;
    }

    public String getSocialRequestId() {
        return SOCIAL_REQUEST_ID;
    }
}
