/*
 * Authorization response whose data object Gson parses into an EntityAuthorize; the field is null
 * if the response has no data.
 */
package ru.zentevia.zhurnal.server.entities.authorize;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

public class EntityAuthDefaultData extends EntityDefaultData {
    @SerializedName("data")
    private EntityAuthorize entityAuthorize;

    public EntityAuthorize getEntityAuthorize() {
        return entityAuthorize;
    }
}
