/*
 * Topic search result bound to url "searchtopics"; it adds no members and reads the same shape as
 * EntityListTopicsData.
 */
package ru.zentevia.zhurnal.server.entities.search;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsData;

import server.ServerApiEntity;

@ServerApiEntity(url = "searchtopics")
public final class EntitySearchTopicData extends EntityListTopicsData {
}
