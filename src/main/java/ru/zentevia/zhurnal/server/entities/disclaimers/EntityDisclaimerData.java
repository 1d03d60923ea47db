/*
 * Wraps a disclaimer response: the JSON "data" object becomes an EntityDisclaimer, and inherited
 * EntityDefaultData members carry the rest.
 */
package ru.zentevia.zhurnal.server.entities.disclaimers;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/helpinfo/", threshold = 259200000L)
public class EntityDisclaimerData extends EntityDefaultData {

    /**
     * Has no initializer, so it stays null when the response lacks "data".
     */
    @SerializedName("data")
    private EntityDisclaimer disclaimer;

    public EntityDisclaimer getDisclaimer() {
        return disclaimer;
    }

}
