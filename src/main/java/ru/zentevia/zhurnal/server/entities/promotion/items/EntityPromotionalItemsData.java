/*
 * Base for item responses: the JSON "data" object becomes EntityPromotionalItems, and
 * EntityBestItemsData extends it with a url.
 */
package ru.zentevia.zhurnal.server.entities.promotion.items;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

public class EntityPromotionalItemsData extends EntityDefaultData {

    /**
     * Starts as an empty object, so getEntityPromotionalItems is non-null before parsing, though
     * the items list inside it is still null.
     */
    @SerializedName("data")
    private EntityPromotionalItems entityPromotionalItems = new EntityPromotionalItems();

    public EntityPromotionalItems getEntityPromotionalItems() {
        return entityPromotionalItems;
    }

    public void setEntityPromotionalItems(EntityPromotionalItems entityPromotionalItems) {
        this.entityPromotionalItems = entityPromotionalItems;
    }
}
