/*
 * Authorization response type that adds nothing to EntityAuthDefaultData and is parsed the same
 * way.
 */
package ru.zentevia.zhurnal.server.entities.authorize.internal;

import ru.zentevia.zhurnal.server.entities.authorize.EntityAuthDefaultData;

@SuppressWarnings("unused")
public final class EntityInternalAuthData extends EntityAuthDefaultData {}
