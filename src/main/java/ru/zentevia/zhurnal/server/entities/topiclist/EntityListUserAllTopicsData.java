/*
 * Topic listing bound to url "get/allusertopics", with the same shape as EntityListTopicsData.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/allusertopics")
public class EntityListUserAllTopicsData extends EntityListTopicsData {
}
