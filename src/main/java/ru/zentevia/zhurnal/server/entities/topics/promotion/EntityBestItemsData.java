/*
 * Binds the promotional-items reply shape of EntityPromotionalItemsData to the get/bestitems/ path
 * and adds no fields.
 */
package ru.zentevia.zhurnal.server.entities.topics.promotion;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItemsData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/bestitems/")
public class EntityBestItemsData extends EntityPromotionalItemsData {
}
