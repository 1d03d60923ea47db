/*
 * Final response model for internal registration, adding no fields to EntityDefaultData.
 */
package ru.zentevia.zhurnal.server.entities.registration.internal;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "append/registration")
public final class EntityInternalRegData extends EntityDefaultData {}
