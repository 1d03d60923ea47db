/*
 * Adds only its own ServerApiEntity url to EntityListTopicsData; every field and getter comes from
 * that parent.
 */
package ru.zentevia.zhurnal.server.entities.favorite;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/favoritetopics")
public final class EntityFavoriteTopicsData extends EntityListTopicsData {
}
