/*
 * Has no fields of its own, so a logout reply is read entirely through EntityDefaultData.
 */
package ru.zentevia.zhurnal.server.entities.logout;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "logout")
public final class EntityLogoutData extends EntityDefaultData {
}
