/*
 * Response wrapper whose data field holds an EntityListTopics; subclasses add a ServerApiEntity
 * url and reuse this shape. data stays null when the JSON has no data key.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

public class EntityListTopicsData extends EntityDefaultData {

    private EntityListTopics data;

    public void setData(EntityListTopics data) {
        this.data = data;
    }

    public EntityListTopics getData() {
        return data;
    }
}
