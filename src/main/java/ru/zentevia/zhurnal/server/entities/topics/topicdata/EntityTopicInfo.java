/*
 * Carries the fields of a topic's info block as parsed from JSON: author, counters, rubric,
 * images, banner sections and event details. Gson fills the fields, using SerializedName keys for
 * the snake_case ones. Callers then read them through getters or overwrite them through setters,
 * which store values without checks. Several int fields act as flags, and the is-methods turn them
 * into booleans by testing for exactly 1. Both list fields start as empty lists, while every other
 * reference field starts as null.
 */
package ru.zentevia.zhurnal.server.entities.topics.topicdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are primitives, Strings and lists of Long or String, so serialization also needs the
 * list objects to be serializable, as ArrayList is.
 */
public final class EntityTopicInfo implements Serializable {

    /**
     * Held as a long, as user_id is, so ids above the int range still fit.
     */
    @SerializedName("topic_id")
    private long topicId;
    /**
     * Unannotated keys such as status, difficulty, dt, readonly and webinar take their JSON names
     * from the naming policy of the Gson instance in use.
     */
    private int status;
    private int difficulty;
    @SerializedName("work_time")
    private String workTime;
    private String materials;
    private String tags;
    private String dt;
    @SerializedName("urlname")
    private String urlName;
    @SerializedName("topic_name")
    private String topicName;
    @SerializedName("count_comments")
    private int countComments;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("count_favorites")
    private int countFavorites;
    /**
     * Read as an int; isFavorite maps it to true only for 1, and getFavorite returns the raw
     * number.
     */
    private int favorite;
    private int readonly;
    @SerializedName("rubric_name")
    private String rubricName;
    @SerializedName("rubric_id")
    private int rubricId;
    @SerializedName("total_click")
    private int totalClick;
    @SerializedName("content_type")
    private int contentType;
    @SerializedName("count_likes")
    private int countLikes;
    private int liked;
    @SerializedName("topic_avatar")
    private String topicAvatar;
    @SerializedName("topic_avatar_big")
    private String topicAvatarBig;
    /**
     * Starts as an empty list but can end up null, for example when the reply sends null for
     * section_id_for_banner, which is why hasBannerSections checks for null.
     */
    @SerializedName("section_id_for_banner")
    private List<Long> sectionIdsForBanner = new ArrayList<>();
    /**
     * Outer list of inner string lists under the key sections. setSections replaces the whole
     * reference, so passing null makes getSections return null.
     */
    private ArrayList<ArrayList<String>> sections = new ArrayList<>();

    /**
     * In the event fields from here to snippet, a String stays null and an int stays 0 when its
     * key is missing from the reply.
     */
    @SerializedName("event_date")
    private String eventDate;
    private int webinar;
    @SerializedName("event_city")
    private String eventCity;
    @SerializedName("event_address")
    private String eventAddress;

    /**
     * Flag read by isTimeShown: 1 means true, and a missing key leaves 0, which gives false.
     */
    @SerializedName("show_time")
    private int showTime;

    @SerializedName("goes_limit")
    private int goesLimit;
    @SerializedName("goes_limit_type")
    private int goesLimitType;
    @SerializedName("cost_visit_type")
    private int costVisitType;
    @SerializedName("cost_visit")
    private int costVisit;

    @SerializedName("organizer")
    private String organizer;
    @SerializedName("organizer_contacts")
    private String organizerContacts;
    @SerializedName("cost_part_type")
    private int costPartType;
    @SerializedName("cost_part")
    private int costPart;
    /**
     * The explicit SerializedName matches the field name, so the key stays snippet under any Gson
     * naming policy; the same holds for organizer.
     */
    @SerializedName("snippet")
    private String snippet;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
    public List<Long> getSectionIdsForBanner() {
        return sectionIdsForBanner;
    }

    /**
     * True only for a non-null list holding at least one id: null gives false, an empty list gives
     * false, and a list holding 12 gives true.
     */
    public boolean hasBannerSections() {
        return sectionIdsForBanner != null && !sectionIdsForBanner.isEmpty();
    }

    public boolean isTimeShown() {
        return showTime == 1;
    }

    /**
     * liked set to 1 gives true; 0, 2 or -1 give false. getLiked still exposes the raw int.
     */
    public boolean isLiked() {
        return liked == 1;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }

    public long getTopicId() {
        return topicId;
    }

    /**
     * Setters here store values as given with no range or null checks, so setTopicId(-1) is kept
     * as -1.
     */
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getMaterials() {
        return materials;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCountComments() {
        return countComments;
    }

    public void setCountComments(int countComments) {
        this.countComments = countComments;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getCountFavorites() {
        return countFavorites;
    }

    public void setCountFavorites(int countFavorites) {
        this.countFavorites = countFavorites;
    }

    /**
     * Raw flag behind isFavorite; after setFavorite(2), isFavorite returns false, since only 1
     * counts.
     */
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getReadonly() {
        return readonly;
    }

    public void setReadonly(int readonly) {
        this.readonly = readonly;
    }

    public String getRubricName() {
        return rubricName;
    }

    public void setRubricName(String rubricName) {
        this.rubricName = rubricName;
    }

    public int getRubricId() {
        return rubricId;
    }

    public void setRubricId(int rubricId) {
        this.rubricId = rubricId;
    }

    public int getTotalClick() {
        return totalClick;
    }

    public void setTotalClick(int totalClick) {
        this.totalClick = totalClick;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public void setCountLikes(int countLikes) {
        this.countLikes = countLikes;
    }

    public int getLiked() {
        return liked;
    }

    /**
     * setLiked(1) makes isLiked return true; any other value makes it return false.
     */
    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getTopicAvatar() {
        return topicAvatar;
    }

    public void setTopicAvatar(String topicAvatar) {
        this.topicAvatar = topicAvatar;
    }

    public String getTopicAvatarBig() {
        return topicAvatarBig;
    }

    public void setTopicAvatarBig(String topicAvatarBig) {
        this.topicAvatarBig = topicAvatarBig;
    }

    /**
     * Hands back the live nested list, so changes to the inner lists show up in this object.
     */
    public ArrayList<ArrayList<String>> getSections() {
        return sections;
    }

    public void setSections(ArrayList<ArrayList<String>> sections) {
        this.sections = sections;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public int getWebinar() {
        return webinar;
    }

    public void setWebinar(int webinar) {
        this.webinar = webinar;
    }

    public String getEventCity() {
        return eventCity;
    }

    public void setEventCity(String eventCity) {
        this.eventCity = eventCity;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public int getShowTime() {
        return showTime;
    }

    /**
     * Feeds isTimeShown, which is true only after setShowTime(1).
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getGoesLimit() {
        return goesLimit;
    }

    public void setGoesLimit(int goesLimit) {
        this.goesLimit = goesLimit;
    }

    public int getGoesLimitType() {
        return goesLimitType;
    }

    public void setGoesLimitType(int goesLimitType) {
        this.goesLimitType = goesLimitType;
    }

    public int getCostVisitType() {
        return costVisitType;
    }

    public void setCostVisitType(int costVisitType) {
        this.costVisitType = costVisitType;
    }

    public int getCostVisit() {
        return costVisit;
    }

    public void setCostVisit(int costVisit) {
        this.costVisit = costVisit;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getOrganizerContacts() {
        return organizerContacts;
    }

    public void setOrganizerContacts(String organizerContacts) {
        this.organizerContacts = organizerContacts;
    }

    public int getCostPartType() {
        return costPartType;
    }

    public void setCostPartType(int costPartType) {
        this.costPartType = costPartType;
    }

    public int getCostPart() {
        return costPart;
    }

    public void setCostPart(int costPart) {
        this.costPart = costPart;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Like the other setters, it accepts null or an empty string unchanged.
     */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
