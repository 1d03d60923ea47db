/*
 * Stores a full topic as one row of the topics table, flattening the body and the EntityTopicInfo
 * fields into columns. The copying constructor is the write path, and
 * TopicUtils.convertDatabaseEntityToServerEntity reads rows back into server entities through the
 * getters. Two columns are not copied straight across: sections is stored as JSON text, and
 * memory_type records the ordinal of the memory type current when the row was built, not anything
 * carried by the topic. Values such as favorite, liked and readonly are kept as int columns with
 * no conversion.
 */
package ru.zentevia.zhurnal.dao;

import com.google.gson.Gson;

import databases.io.Column;
import databases.io.Table;

import java.util.ArrayList;

import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;
import ru.zentevia.zhurnal.utils.MemoryUtils;

@Table(tableName = "topics")
public class EntityDatabaseTopic {

    /**
     * Local row key with autoIncrement set; both constructors leave it null.
     */
    @Column(columnName = "id", autoIncrement = true)
    private Integer id;

    /**
     * The body is the only column taken from EntityTopic itself; every other column comes from its
     * EntityTopicInfo.
     */
    @Column(columnName = "topic_body")
    private String topicBody;

    /**
     * Server-side topic id, kept apart from the local id key above.
     */
    @Column(columnName = "topic_id")
    private long topicId;

    @Column(columnName = "status")
    private int status;

    @Column(columnName = "difficulty")
    private int difficulty;

    @Column(columnName = "work_time")
    private String workTime;

    @Column(columnName = "materials")
    private String materials;

    @Column(columnName = "tags")
    private String tags;

    @Column(columnName = "dt")
    private String dt;

    @Column(columnName = "url_name")
    private String urlName;

    @Column(columnName = "topic_name")
    private String topicName;

    @Column(columnName = "user_id")
    private long userId;

    @Column(columnName = "user_name")
    private String userName;

    @Column(columnName = "user_avatar")
    private String userAvatar;

    @Column(columnName = "readonly")
    private int readonly;

    @Column(columnName = "rubric_name")
    private String rubricName;

    @Column(columnName = "rubric_id")
    private int rubricId;

    @Column(columnName = "total_click")
    private int totalClick;

    @Column(columnName = "content_type")
    private int contentType;

    @Column(columnName = "topic_avatar")
    private String topicAvatar;

    /**
     * JSON text of the sections list, written by getJsonSections and parsed by
     * TopicUtils.getSections; the Java name differs from the column name sections.
     */
    @Column(columnName = "sections")
    private String sectionsJson;

    @Column(columnName = "event_date")
    private String eventDate;

    @Column(columnName = "webinar")
    private int webinar;

    @Column(columnName = "event_city")
    private String eventCity;

    @Column(columnName = "event_address")
    private String eventAddress;

    @Column(columnName = "show_time")
    private int showTime;

    @Column(columnName = "goes_limit")
    private int goesLimit;

    @Column(columnName = "goes_limit_type")
    private int goesLimitType;

    @Column(columnName = "cost_visit_type")
    private int costVisitType;

    @Column(columnName = "cost_visit")
    private int costVisit;

    @Column(columnName = "organizer")
    private String organizer;

    @Column(columnName = "organizer_contacts")
    private String organizerContacts;

    @Column(columnName = "cost_part_type")
    private int costPartType;

    @Column(columnName = "cost_part")
    private int costPart;

    @Column(columnName = "count_comments")
    private int countComments;

    @Column(columnName = "count_favorites")
    private int countFavorites;

    @Column(columnName = "favorite")
    private int favorite;

    @Column(columnName = "count_likes")
    private int countLikes;

    @Column(columnName = "liked")
    private int liked;

    /**
     * Ordinal of a MemoryType constant, so reordering or inserting constants in that enum changes
     * how existing rows are read.
     */
    @Column(columnName = "memory_type")
    private int memoryType;

    /**
     * Taken from EntityTopicInfo.getSnippet by the copying constructor and returned unchanged by
     * getSnippet.
     */
    @Column(columnName = "snippet")
    private String snippet;

    /**
     * Leaves every field at its Java default: null for the id and the strings, 0 for the numbers.
     */
    public EntityDatabaseTopic() {}

    /**
     * Builds a row from a server topic; entityTopic and its EntityTopicInfo must both be non-null,
     * or the reads below throw NullPointerException.
     */
    public EntityDatabaseTopic(EntityTopic entityTopic) {
        topicBody = entityTopic.getTopicBody();
        EntityTopicInfo entityTopicInfo = entityTopic.getEntityTopicInfo();
        topicId = entityTopicInfo.getTopicId();
        status = entityTopicInfo.getStatus();
        difficulty = entityTopicInfo.getDifficulty();
        workTime = entityTopicInfo.getWorkTime();
        materials = entityTopicInfo.getMaterials();
        tags = entityTopicInfo.getTags();
        dt = entityTopicInfo.getDt();
        urlName = entityTopicInfo.getUrlName();
        topicName = entityTopicInfo.getTopicName();
        userId = entityTopicInfo.getUserId();
        userName = entityTopicInfo.getUserName();
        userAvatar = entityTopicInfo.getUserAvatar();
        readonly = entityTopicInfo.getReadonly();
        rubricName = entityTopicInfo.getRubricName();
        rubricId = entityTopicInfo.getRubricId();
        totalClick = entityTopicInfo.getTotalClick();
        contentType = entityTopicInfo.getContentType();
        topicAvatar = entityTopicInfo.getTopicAvatar();
        // The nested lists become JSON text because the column holds a single string; null
        // sections are stored as the text null.
        sectionsJson = getJsonSections(entityTopicInfo.getSections());
        eventDate = entityTopicInfo.getEventDate();
        webinar = entityTopicInfo.getWebinar();
        eventCity = entityTopicInfo.getEventCity();
        eventAddress = entityTopicInfo.getEventAddress();
        showTime = entityTopicInfo.getShowTime();
        goesLimit = entityTopicInfo.getGoesLimit();
        goesLimitType = entityTopicInfo.getGoesLimitType();
        costVisitType = entityTopicInfo.getCostVisitType();
        costVisit = entityTopicInfo.getCostVisit();
        organizer = entityTopicInfo.getOrganizer();
        organizerContacts = entityTopicInfo.getOrganizerContacts();
        costPartType = entityTopicInfo.getCostPartType();
        costPart = entityTopicInfo.getCostPart();
        countComments = entityTopicInfo.getCountComments();
        countFavorites = entityTopicInfo.getCountFavorites();
        favorite = entityTopicInfo.getFavorite();
        countLikes = entityTopicInfo.getCountLikes();
        liked = entityTopicInfo.getLiked();
        // Read from MemoryUtils at construction time, not from entityTopic, so the row reflects
        // the setting current when it is built, stored as an ordinal.
        memoryType = MemoryUtils.getCurrentMemoryType().ordinal();
        snippet = entityTopicInfo.getSnippet();
    }

    /**
     * Gson writes [["a","b"],["c"]] as that same text, which TopicUtils.getSections turns back
     * into equal nested lists.
     */
    private String getJsonSections(ArrayList<ArrayList<String>> sections) {
        return new Gson().toJson(sections);
    }

    public Integer getId() {
        return id;
    }

    public String getTopicBody() {
        return topicBody;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getStatus() {
        return status;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getMaterials() {
        return materials;
    }

    public String getTags() {
        return tags;
    }

    public String getDt() {
        return dt;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getReadonly() {
        return readonly;
    }

    public String getRubricName() {
        return rubricName;
    }

    public int getRubricId() {
        return rubricId;
    }

    public int getTotalClick() {
        return totalClick;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTopicAvatar() {
        return topicAvatar;
    }

    /**
     * Raw JSON text; pass it to TopicUtils.getSections to get the nested lists.
     */
    public String getSectionsJson() {
        return sectionsJson;
    }

    public String getEventDate() {
        return eventDate;
    }

    public int getWebinar() {
        return webinar;
    }

    public String getEventCity() {
        return eventCity;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getGoesLimit() {
        return goesLimit;
    }

    public int getGoesLimitType() {
        return goesLimitType;
    }

    public int getCostVisitType() {
        return costVisitType;
    }

    public int getCostVisit() {
        return costVisit;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getOrganizerContacts() {
        return organizerContacts;
    }

    public int getCostPartType() {
        return costPartType;
    }

    public int getCostPart() {
        return costPart;
    }

    public int getCountComments() {
        return countComments;
    }

    public int getCountFavorites() {
        return countFavorites;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getLiked() {
        return liked;
    }

    /**
     * Returns the raw ordinal; MemoryType.values()[getMemoryType()] recovers the constant only
     * while the enum's order is unchanged.
     */
    public int getMemoryType() {
        return memoryType;
    }

    public String getSnippet() {
        return snippet;
    }
}
