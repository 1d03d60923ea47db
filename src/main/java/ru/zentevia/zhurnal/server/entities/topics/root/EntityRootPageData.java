/*
 * Wraps the root page reply, whose "data" object becomes an EntityRootPageTopics.
 */
package ru.zentevia.zhurnal.server.entities.topics.root;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

public class EntityRootPageData extends EntityDefaultData {

    /**
     * The initializer keeps getData from returning null when the constructor runs and no "data"
     * value replaces it.
     */
    @SerializedName("data")
    private EntityRootPageTopics data = new EntityRootPageTopics();

    public EntityRootPageTopics getData() {
        return data;
    }
}
