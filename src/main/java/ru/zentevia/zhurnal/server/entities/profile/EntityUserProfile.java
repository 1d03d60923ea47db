/*
 * Holds a user profile's fields as read from JSON. It offers getters only, so values are set by
 * reflection and never by calling code.
 */
package ru.zentevia.zhurnal.server.entities.profile;

import com.google.gson.annotations.SerializedName;

public final class EntityUserProfile {

    /**
     * Most fields take snake_case JSON keys through SerializedName, but status, country, city,
     * activeCard, inCircle and sex have none, so their keys are the exact field names, camelCase
     * included.
     */
    @SerializedName("user_id")
    private long userId;

    @SerializedName("account_type")
    private int accountType;

    @SerializedName("user_name")
    private String userName;

    private String status;

    @SerializedName("avatar_small")
    private String avatarSmall;

    @SerializedName("avatar_large")
    private String avatarLarge;

    @SerializedName("shop_url")
    private String shopUrl;

    @SerializedName("shop_name")
    private String shopName;

    private String country;

    private String city;

    private int activeCard;

    @SerializedName("items_count")
    private int itemsCount;

    @SerializedName("favorite_count")
    private int favoriteCount;

    @SerializedName("on_main")
    private int onMain;

    @SerializedName("master_item_count")
    private int masterItemCount;

    @SerializedName("unconfirmed_email")
    private int unconfirmedEmail;

    /**
     * Like activeCard, this maps to its exact camelCase key, so a response that sent in_circle
     * would leave it at the int default 0.
     */
    private int inCircle;

    private String sex;

    /**
     * userId is a long while the counters are ints, so an id beyond int range still fits here.
     */
    public long getUserId() {
        return userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }

    public int getActiveCard() {
        return activeCard;
    }

    public int getMasterItemCount() {
        return masterItemCount;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getUnconfirmedEmail() {
        return unconfirmedEmail;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getOnMain() {
        return onMain;
    }

    public int getInCircle() {
        return inCircle;
    }

    public String getSex() {
        return sex;
    }

}
