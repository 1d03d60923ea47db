/*
 * Gson puts the JSON "data" object into an EntityAppendLikeTopic, and ServerApiEntity tags the
 * class with the path append/liketopic/.
 */
package ru.zentevia.zhurnal.server.entities.topics.footeractions;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "append/liketopic/")
public final class EntityAppendLikeTopicData extends EntityDefaultData {

    @SerializedName("data")
    private EntityAppendLikeTopic entityAppendLikeTopic;
}
