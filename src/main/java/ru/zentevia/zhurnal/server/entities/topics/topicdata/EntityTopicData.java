/*
 * Reply for the get/topic path: Gson unpacks the "data" object into an EntityTopic, which
 * getEntityTopic returns, or null if no such value was stored.
 */
package ru.zentevia.zhurnal.server.entities.topics.topicdata;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/topic")
public final class EntityTopicData extends EntityDefaultData {

    @SerializedName("data")
    private EntityTopic entityTopic;

    public EntityTopic getEntityTopic() {
        return entityTopic;
    }
}
