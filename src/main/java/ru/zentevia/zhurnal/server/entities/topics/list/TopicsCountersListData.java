/*
 * Reply type tagged with the get/topicscounters path; getData returns the parsed counters object,
 * or null when nothing was stored, since the field has no initializer.
 */
package ru.zentevia.zhurnal.server.entities.topics.list;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsCounters;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/topicscounters")
public class TopicsCountersListData extends EntityDefaultData {

    private EntityListTopicsCounters data;

    public EntityListTopicsCounters getData() {
        return data;
    }
}
