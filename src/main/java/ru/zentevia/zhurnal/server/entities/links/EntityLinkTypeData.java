/*
 * Wraps the link-type response, whose "data" object, matched by field name, becomes a single
 * EntityLinkType that has no setter.
 */
package ru.zentevia.zhurnal.server.entities.links;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/typestatuslink", threshold = 86400000L)
public final class EntityLinkTypeData extends EntityDefaultData {

    private EntityLinkType data;

    public EntityLinkType getData() {
        return data;
    }

}
