/*
 * Same reply shape as EntityPromotionalItemsData, tagged with get/itemsbycreativity; the class is
 * final and declares no members.
 */
package ru.zentevia.zhurnal.server.entities.topics.promotion;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItemsData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/itemsbycreativity")
public final class EntitySimilarItemsData extends EntityPromotionalItemsData {
}
