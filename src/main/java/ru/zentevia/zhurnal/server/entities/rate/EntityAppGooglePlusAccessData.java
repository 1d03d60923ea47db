/*
 * Response wrapper for the Google Plus access request; data starts as an empty
 * EntityAppGooglePlusAccess, so getData gives an object with all flags at 0 when no data key
 * arrives.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url="get/appgplusaccesszh")
public class EntityAppGooglePlusAccessData extends EntityDefaultData {

    /**
     * Needs no annotation because the field name already matches the JSON key data.
     */
    private EntityAppGooglePlusAccess data = new EntityAppGooglePlusAccess();

    public EntityAppGooglePlusAccess getData() {
        return data;
    }

    public void setData(EntityAppGooglePlusAccess data) {
        this.data = data;
    }
}
