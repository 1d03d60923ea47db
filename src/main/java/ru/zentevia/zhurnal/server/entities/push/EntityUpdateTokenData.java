/*
 * Response model for the token update endpoint, with no fields beyond EntityDefaultData.
 */
package ru.zentevia.zhurnal.server.entities.push;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url="update/token/")
public class EntityUpdateTokenData extends EntityDefaultData {
}
