/*
 * Response wrapper for url "get/usersocial/" whose data field carries an EntityGetUserSocial. The
 * field starts as an empty instance, so getData is non-null unless the JSON sets data to null.
 */
package ru.zentevia.zhurnal.server.entities.social;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/usersocial/")
public class EntityGetUserSocialData extends EntityDefaultData {
    private EntityGetUserSocial data = new EntityGetUserSocial();

    public EntityGetUserSocial getData() {
        return data;
    }
}
