/*
 * Response wrapper for social registration; the data key fills entitySocialReg, which has no
 * initializer or setter and stays null when the key is absent.
 */
package ru.zentevia.zhurnal.server.entities.registration.social;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "socialregistration")
public final class EntitySocialRegData extends EntityDefaultData {

    @SerializedName("data")
    private EntitySocialReg entitySocialReg;

    public EntitySocialReg getEntitySocialReg() {
        return entitySocialReg;
    }
}
