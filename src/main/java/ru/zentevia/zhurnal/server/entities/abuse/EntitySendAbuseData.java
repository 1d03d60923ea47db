package ru.zentevia.zhurnal.server.entities.abuse;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/**
 * Отправка сообщения в техническую поддержку.
 */
@ServerApiEntity(url = "append/messtosupport")
public final class EntitySendAbuseData extends EntityDefaultData { }
