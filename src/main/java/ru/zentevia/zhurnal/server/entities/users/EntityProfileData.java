/*
 * Response of the get/ownprofile request: Gson reads the JSON object under "data" into an
 * EntityProfile, which stays null if that key is absent.
 */
package ru.zentevia.zhurnal.server.entities.users;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/* получение данных пользователя */

@ServerApiEntity(url = "get/ownprofile")

public final class EntityProfileData extends EntityDefaultData {

    @SerializedName("data")
    private EntityProfile entityProfile;

    public EntityProfile getEntityProfile() {
        return entityProfile;
    }
}
