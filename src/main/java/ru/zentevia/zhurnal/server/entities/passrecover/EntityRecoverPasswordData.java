/*
 * Adds no fields, so the password recovery reply is read only through inherited EntityDefaultData
 * members.
 */
package ru.zentevia.zhurnal.server.entities.passrecover;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/recoverypassword")
public final class EntityRecoverPasswordData extends EntityDefaultData {
}
