/*
 * Wraps the favorite-update reply: Gson maps its "data" object onto an EntityUpdateFavoriteTopic,
 * and ServerApiEntity tags the class with the path update/favoritetopic/.
 */
package ru.zentevia.zhurnal.server.entities.topics.footeractions;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "update/favoritetopic/")
public final class EntityUpdateFavoriteTopicData extends EntityDefaultData {

    @SerializedName("data")
    private EntityUpdateFavoriteTopic entityUpdateFavoriteTopic;
}
