/*
 * Has the same shape as EntityOwnProfileData under a different url: "data" becomes an
 * EntityUserProfileRoot, which is left null when the response lacks that key.
 */
package ru.zentevia.zhurnal.server.entities.profile;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/profilezh/")
public final class EntityUserProfileData extends EntityDefaultData {

    @SerializedName("data")
    private EntityUserProfileRoot entityUserProfileRoot;

    public EntityUserProfileRoot getEntityUserProfileRoot() {
        return entityUserProfileRoot;
    }
}
