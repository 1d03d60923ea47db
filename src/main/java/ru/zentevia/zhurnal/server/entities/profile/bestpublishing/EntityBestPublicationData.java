/*
 * Reuses the "data" mapping of EntityPublicationRootData unchanged and adds only its own
 * ServerApiEntity url.
 */
package ru.zentevia.zhurnal.server.entities.profile.bestpublishing;

import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublicationRootData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/besttopics")
public final class EntityBestPublicationData extends EntityPublicationRootData {
}
