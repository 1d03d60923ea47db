/*
 * Base for publication responses: JSON "data" becomes an EntityPublicationRoot, and
 * EntityBestPublicationData extends it with its own url.
 */
package ru.zentevia.zhurnal.server.entities.promotion.topics;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

public class EntityPublicationRootData extends EntityDefaultData {

    /**
     * Set to an empty root, so getEntityPublicationRoot works before parsing and returns an empty
     * topics list.
     */
    @SerializedName("data")
    private EntityPublicationRoot entityPublicationRoot = new EntityPublicationRoot();

    public void setEntityPublicationRoot(EntityPublicationRoot entityPublicationRoot) {
        this.entityPublicationRoot = entityPublicationRoot;
    }

    public EntityPublicationRoot getEntityPublicationRoot() {
        return entityPublicationRoot;
    }

}
