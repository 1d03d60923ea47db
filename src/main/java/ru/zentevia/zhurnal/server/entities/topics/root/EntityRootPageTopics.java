/*
 * Adds the root page blocks to the inherited topic list: nameplate topics, one work-of-day entry
 * and the latest news. The getters hand out the stored objects themselves, so changes a caller
 * makes show up here.
 */
package ru.zentevia.zhurnal.server.entities.topics.root;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopics;
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay;

public class EntityRootPageTopics extends EntityListTopics {

    /**
     * Starts empty, so a reply without nameplates gives an empty list rather than null, provided
     * the constructor ran.
     */
    @SerializedName("nameplates")
    private List<EntityNameplateTopic> nameplateTopics = new ArrayList<>();

    @SerializedName("work_of_day")
    private EntityWorkOfDay workOfDay;

    /**
     * Has no initializer, unlike nameplateTopics, so getLatestNews returns null when the reply
     * held no latest_news.
     */
    @SerializedName("latest_news")
    private List<EntityListTopic> latestNews;

    public List<EntityNameplateTopic> getNameplateTopics() {
        return nameplateTopics;
    }

    public EntityWorkOfDay getWorkOfDay() {
        return workOfDay;
    }

    public List<EntityListTopic> getLatestNews() {
        return latestNews;
    }
}
