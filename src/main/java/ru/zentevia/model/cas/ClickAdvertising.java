package ru.zentevia.model.cas;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/**
 * Answer to logging a click on a context-ads work with the journal server (object_id, zone_id).
 */
@ServerApiEntity(url = "append/clickcontextadv")
public class ClickAdvertising extends EntityDefaultData {
}
