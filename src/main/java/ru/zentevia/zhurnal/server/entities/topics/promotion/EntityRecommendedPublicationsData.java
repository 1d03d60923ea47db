/*
 * Reuses EntityPublicationRootData unchanged and only attaches the get/relevanttopics path through
 * the ServerApiEntity annotation.
 */
package ru.zentevia.zhurnal.server.entities.topics.promotion;

import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublicationRootData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/relevanttopics")
public class EntityRecommendedPublicationsData extends EntityPublicationRootData {
}
