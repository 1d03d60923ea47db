/*
 * Response model for fetching push settings: Gson places the JSON data object into an
 * EntityPushSettings, and the annotation binds the class to its endpoint.
 */
package ru.zentevia.zhurnal.server.entities.push;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url="get/pushsettingszh/")
public class EntityPushSettingsData extends EntityDefaultData {
    /**
     * Has no initializer, so the getter returns null when the response has no data key.
     */
    @SerializedName("data")
    private EntityPushSettings entityPushSettings;

    public EntityPushSettings getEntityPushSettings() {
        return entityPushSettings;
    }

    public void setEntityPushSettings(EntityPushSettings entityPushSettings) {
        this.entityPushSettings = entityPushSettings;
    }
}
