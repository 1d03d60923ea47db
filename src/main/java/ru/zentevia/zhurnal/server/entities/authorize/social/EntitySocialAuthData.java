/*
 * Social authorization response, tied by its annotation to the socialauth path and parsed like
 * EntityAuthDefaultData.
 */
package ru.zentevia.zhurnal.server.entities.authorize.social;

import ru.zentevia.zhurnal.server.entities.authorize.EntityAuthDefaultData;

import server.ServerApiEntity;

@SuppressWarnings("unused")
@ServerApiEntity(url = "socialauth")
public final class EntitySocialAuthData extends EntityAuthDefaultData {}
