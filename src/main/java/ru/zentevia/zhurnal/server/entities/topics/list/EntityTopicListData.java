/*
 * Adds nothing to EntityListTopicsData; it only binds that reply shape to the get/topics path
 * through ServerApiEntity.
 */
package ru.zentevia.zhurnal.server.entities.topics.list;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/topics")
public final class EntityTopicListData extends EntityListTopicsData {
}
