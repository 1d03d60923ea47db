/*
 * Response for url "get/rubricszh" whose JSON data array becomes a list of EntitySupportTopic.
 * Among the entities in this document it is the only one that also passes a threshold, 86400000L,
 * to ServerApiEntity.
 */
package ru.zentevia.zhurnal.server.entities.support;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/rubricszh", threshold = 86400000L)
public final class EntitySupportTopicData extends EntityDefaultData {
    /**
     * No initializer, so the list is null when the response has no data key.
     */
    @SerializedName("data")
    private List<EntitySupportTopic> entitySupportTopics;

    public List<EntitySupportTopic> getEntitySupportTopics() {
        return entitySupportTopics;
    }
}
