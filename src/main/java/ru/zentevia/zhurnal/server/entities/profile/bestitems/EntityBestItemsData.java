/*
 * Reuses EntityPromotionalItemsData unchanged and only gives it its own ServerApiEntity url.
 */
package ru.zentevia.zhurnal.server.entities.profile.bestitems;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItemsData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/itemsbymaster/")
public final class EntityBestItemsData extends EntityPromotionalItemsData {
}
