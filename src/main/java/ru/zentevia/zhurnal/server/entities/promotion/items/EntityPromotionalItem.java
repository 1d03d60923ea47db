/*
 * Holds one promoted item as Gson reads it, with a plain getter and setter for each field and no
 * logic of its own. Fields without SerializedName, here title, price and deleted, are matched by
 * their own names, so renaming them stops them from being filled.
 */
package ru.zentevia.zhurnal.server.entities.promotion.items;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One marketplace item shown in a promotion block. objectLink is the item's web page; deleted is 1
 * for an item that was taken off sale.
 */
public final class EntityPromotionalItem implements Serializable {

    @SerializedName("item_id") private long itemId;
    private String title;
    @SerializedName("item_type") private String itemType;
    /**
     * Held as the server's text, so no arithmetic or parsing is done on it here.
     */
    private String price;
    @SerializedName("user_name") private String userName;
    @SerializedName("user_id") private long userId;
    /**
     * Read from "pub_dt" and kept as a string; no date parsing happens in this class.
     */
    @SerializedName("pub_dt") private String publicationDate;
    /**
     * Stays an int with no boolean helper, so callers compare it with 1 themselves.
     */
    private int deleted;
    @SerializedName("small_img_url") private String smallImageUrl;
    @SerializedName("object_link") private String objectLink;

    public long getItemId() { return itemId; }
    public void setItemId(long itemId) { this.itemId = itemId; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }

    public String getPublicationDate() { return publicationDate; }
    public void setPublicationDate(String publicationDate) { this.publicationDate = publicationDate; }

    public int getDeleted() { return deleted; }
    public void setDeleted(int deleted) { this.deleted = deleted; }

    public String getSmallImageUrl() { return smallImageUrl; }
    public void setSmallImageUrl(String smallImageUrl) { this.smallImageUrl = smallImageUrl; }

    public String getObjectLink() { return objectLink; }
    public void setObjectLink(String objectLink) { this.objectLink = objectLink; }
}
