/*
 * Holds one user's profile as Gson fills it from a JSON object. It has read-only accessors and no
 * setters, so values change only through deserialization. Keys given in @SerializedName differ
 * from the field names. The other fields, such as inCircle, cardLimit and activeCard, are matched
 * by their own names. Yes/no values arrive as integers, and two of them are offered both raw and
 * as a boolean. Dates and the rating stay as the server's strings, and nothing here parses them.
 */
package ru.zentevia.zhurnal.server.entities.users;

import com.google.gson.annotations.SerializedName;

public final class EntityProfile {

    @SerializedName("user_id")
    private long userId;

    @SerializedName("c_id")
    private long cId;

    @SerializedName("account_type")
    private int accountType;

    @SerializedName("allow_community")
    private int allowCommunity;

    @SerializedName("circles_count")
    private int circlesCount;

    @SerializedName("items_count")
    private int itemsCount;

    @SerializedName("master_item_count")
    private int masterItemsCount;

    @SerializedName("followers_count")
    private int followersCount;

    /**
     * Key alert_reg_date feeds this field, and isUserRegLess3Days reads it as a flag: 1 gives
     * true, while 0, 2 or a missing key (default 0) give false.
     */
    @SerializedName("alert_reg_date")
    private int userRegLess3Days;

    @SerializedName("registration_date")
    private String registrationDate;

    @SerializedName("last_visit")
    private String lastVisit;

    @SerializedName("last_visit_dt")
    private String lastVisitDt;

    @SerializedName("master_fb_count")
    private int masterFbCount;

    @SerializedName("master_rating")
    private String masterRating;

    private String status;

    private boolean inCircle;

    private String country;
    private String city;

    private String name;
    private String about;

    /**
     * Starts as an empty string, so when the key is absent it stays empty rather than null,
     * because Gson builds the object through the implicit no-arg constructor, which runs the
     * initializer. avatarBig behaves the same, while avatar has no default and stays null.
     */
    private String link = "";
    private String avatar;

    @SerializedName("avatar_big")
    private String avatarBig = "";

    private int cardLimit;

    private int activeCard;

    @SerializedName("unconfirmed_email")
    private int unconfirmedEmail;

    /**
     * True only when the stored value equals exactly 1; getAllowCommunity returns the same field
     * unconverted.
     */
    public boolean isAllowCommunity() {
        return allowCommunity == 1;
    }

    public boolean isUserRegLess3Days() {
        return userRegLess3Days == 1;
    }

    public long getUserId() {
        return userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getStatus() {
        return status;
    }

    public int getCirclesCount() {
        return circlesCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public String getLastVisitDt() {
        return lastVisitDt;
    }

    public int getMasterFbCount() {
        return masterFbCount;
    }

    public String getMasterRating() {
        return masterRating;
    }

    public boolean isInCircle() {
        return inCircle;
    }

    public long getcId() {
        return cId;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getMasterItemsCount() {
        return masterItemsCount;
    }

    public String getLink() {
        return link;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public int getCardLimit() {
        return cardLimit;
    }

    public int getActiveCard() {
        return activeCard;
    }

    public int getUnconfirmedEmail() {
        return unconfirmedEmail;
    }

    public int getAllowCommunity() {
        return allowCommunity;
    }

    public int getUserRegLess3Days() {
        return userRegLess3Days;
    }
}
