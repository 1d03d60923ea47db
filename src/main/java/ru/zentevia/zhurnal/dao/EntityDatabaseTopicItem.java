/*
 * Stores one promotional item as a row of topic_items, tied through topic_id to the topic it was
 * saved under. The copying constructor takes that topic id separately from the item, then copies
 * the item's fields one to one. TopicUtils reads rows back through the getters, and
 * TopicItemsDatabase saves, lists and deletes them by topic_id.
 */
package ru.zentevia.zhurnal.dao;

import databases.io.Column;
import databases.io.Table;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;

@Table(tableName = "topic_items")
public class EntityDatabaseTopicItem {

    /**
     * Local row key with autoIncrement set; both constructors leave it null.
     */
    @Column(columnName = "id", autoIncrement = true)
    private Integer id;

    /**
     * Parent topic id supplied by the caller, not read from the item; TopicItemsDatabase filters
     * and counts rows on this column.
     */
    @Column(columnName = "topic_id")
    private long topicId;

    @Column(columnName = "item_id")
    private long itemId;

    @Column(columnName = "title")
    private String title;

    @Column(columnName = "item_type")
    private String itemType;

    @Column(columnName = "price")
    private String price;

    @Column(columnName = "user_name")
    private String userName;

    @Column(columnName = "user_id")
    private long userId;

    @Column(columnName = "pub_dt")
    private String publicationDate;

    @Column(columnName = "deleted")
    private int deleted;

    @Column(columnName = "small_img_url")
    private String smallImageUrl;

    public EntityDatabaseTopicItem() {}

    /**
     * entityPromotionalItem must be non-null, or the first getter call throws
     * NullPointerException.
     */
    public EntityDatabaseTopicItem(long topicId, EntityPromotionalItem entityPromotionalItem) {
        this.topicId = topicId;
        itemId = entityPromotionalItem.getItemId();
        title = entityPromotionalItem.getTitle();
        itemType = entityPromotionalItem.getItemType();
        price = entityPromotionalItem.getPrice();
        userName = entityPromotionalItem.getUserName();
        userId = entityPromotionalItem.getUserId();
        publicationDate = entityPromotionalItem.getPublicationDate();
        deleted = entityPromotionalItem.getDeleted();
        smallImageUrl = entityPromotionalItem.getSmallImageUrl();
    }

    public Integer getId() {
        return id;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public int getDeleted() {
        return deleted;
    }

    /**
     * Collected per topic, in row order, by TopicItemsDatabase.getTopicItemsPictures.
     */
    public String getSmallImageUrl() {
        return smallImageUrl;
    }
}
