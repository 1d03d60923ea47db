/*
 * Response wrapper for the app settings endpoint; data defaults to an empty EntityAppSettings and
 * maps from the JSON key of the same name.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url="get/appsettings/")
public class EntityAppSettingsData extends EntityDefaultData {

    private EntityAppSettings data = new EntityAppSettings();

    public EntityAppSettings getData() {
        return data;
    }

    public void setData(EntityAppSettings data) {
        this.data = data;
    }
}
