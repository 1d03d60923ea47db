/*
 * Stores one related publication as a row of topic_publications, keyed to the topic it was saved
 * under. The copying constructor takes that parent topic id from the caller and everything else
 * from an EntityPublication. TopicUtils.convertDatabasePublicationsEntityToServerEntity rebuilds
 * EntityPublication objects from rows through the getters. The int columns favorite and liked hold
 * whatever value the server entity supplied.
 */
package ru.zentevia.zhurnal.dao;

import databases.io.Column;
import databases.io.Table;

import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;

@Table(tableName = "topic_publications")
public class EntityDatabaseTopicPublication {

    /**
     * Local auto-increment key; both constructors leave it null.
     */
    @Column(columnName = "id", autoIncrement = true)
    private Integer id;

    /**
     * Topic this publication row was saved under, passed in by the caller.
     */
    @Column(columnName = "topic_id")
    private long topicId;

    /**
     * The publication's own id, taken from EntityPublication.getTopicId; keeping it apart from
     * topic_id lets one row record both the parent topic and the linked publication.
     */
    @Column(columnName = "publication_id")
    private long publicationId;

    @Column(columnName = "content_type")
    private int contentType;

    @Column(columnName = "user_id")
    private long userId;

    @Column(columnName = "user_name")
    private String userName;

    @Column(columnName = "topic_avatar")
    private String topicAvatar;

    @Column(columnName = "topic_name")
    private String topicName;

    @Column(columnName = "count_likes")
    private int countLikes;

    @Column(columnName = "count_favorites")
    private int countFavorites;

    @Column(columnName = "count_comments")
    private int countComments;

    @Column(columnName = "favorite")
    private int favorite;

    @Column(columnName = "liked")
    private int liked;

    public EntityDatabaseTopicPublication() {}

    /**
     * entityPublication must be non-null. Example: saving a publication whose getTopicId is 7
     * under topic 3 gives topic_id 3 and publication_id 7.
     */
    public EntityDatabaseTopicPublication(long topicId, EntityPublication entityPublication) {
        this.topicId = topicId;
        publicationId = entityPublication.getTopicId();
        contentType = entityPublication.getContentType();
        userId = entityPublication.getUserId();
        userName = entityPublication.getUserName();
        topicAvatar = entityPublication.getTopicAvatar();
        topicName = entityPublication.getTopicName();
        countLikes = entityPublication.getCountLikes();
        countFavorites = entityPublication.getCountFavorites();
        countComments = entityPublication.getCountComments();
        favorite = entityPublication.getFavorite();
        liked = entityPublication.getLiked();
    }

    public Integer getId() {
        return id;
    }

    public long getTopicId() {
        return topicId;
    }

    /**
     * Read back into EntityPublication.setTopicId when rows are converted.
     */
    public long getPublicationId() {
        return publicationId;
    }

    public int getContentType() {
        return contentType;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTopicAvatar() {
        return topicAvatar;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getCountFavorites() {
        return countFavorites;
    }

    public int getCountComments() {
        return countComments;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getLiked() {
        return liked;
    }
}
