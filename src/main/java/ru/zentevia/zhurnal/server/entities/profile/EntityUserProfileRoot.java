/*
 * Sits between the profile responses and EntityUserProfile and maps the JSON "profile" object,
 * which is null if absent.
 */
package ru.zentevia.zhurnal.server.entities.profile;

import com.google.gson.annotations.SerializedName;

public final class EntityUserProfileRoot {

    @SerializedName("profile")
    private EntityUserProfile entityUserProfile;

    public EntityUserProfile getEntityUserProfile() {
        return entityUserProfile;
    }
}
