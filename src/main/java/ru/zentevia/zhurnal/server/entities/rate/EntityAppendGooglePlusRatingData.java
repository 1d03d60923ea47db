/*
 * Response model for appending a Google Plus rating, with nothing beyond EntityDefaultData.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url="append/appratinggpzh")
public class EntityAppendGooglePlusRatingData extends EntityDefaultData {
}
