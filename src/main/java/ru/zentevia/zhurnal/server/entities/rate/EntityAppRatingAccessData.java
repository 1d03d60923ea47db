/*
 * Response wrapper for the app rating access request, binding the class to its endpoint.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url="get/appratingaccesszh")
public class EntityAppRatingAccessData extends EntityDefaultData {

    /**
     * Gson fills this from the data key; it starts as an empty EntityAppRatingAccess with all
     * values at 0, so the getter stays non-null unless the response sets data to null.
     */
    @SerializedName("data")
    private EntityAppRatingAccess entityAppRatingAccess = new EntityAppRatingAccess();

    public EntityAppRatingAccess getEntityAppRatingAccess() {
        return entityAppRatingAccess;
    }

    public void setEntityAppRatingAccess(EntityAppRatingAccess entityAppRatingAccess) {
        this.entityAppRatingAccess = entityAppRatingAccess;
    }
}
