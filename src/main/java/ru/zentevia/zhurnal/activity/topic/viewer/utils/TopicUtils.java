/*
 * Converts rows read from the local topic tables back into the server-side entity types, and holds
 * two small helpers. A topic row becomes an EntityTopic whose body sits on the outer object and
 * whose other columns fill a fresh EntityTopicInfo. Item and publication rows are copied field by
 * field into new lists. The sections column is stored as JSON text, so getSections parses it with
 * Gson on the way back. Every method is static and keeps no state, so calls can come in any order.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopic;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicItem;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicPublication;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;

public class TopicUtils {

    /**
     * Builds a new EntityTopic from one stored row: the body goes on the topic itself, the columns
     * copied below go onto a new EntityTopicInfo, and that info object is attached last. The
     * argument must be non-null. Any EntityTopicInfo field not set below keeps its default, so a
     * column added to the table must also be copied here to reach the viewer.
     */
    public static EntityTopic convertDatabaseEntityToServerEntity(EntityDatabaseTopic entityDatabaseTopic) {

        EntityTopic entityTopic = new EntityTopic();
        entityTopic.setTopicBody(entityDatabaseTopic.getTopicBody());

        EntityTopicInfo topicInfo = new EntityTopicInfo();
        topicInfo.setTopicId(entityDatabaseTopic.getTopicId());
        topicInfo.setStatus(entityDatabaseTopic.getStatus());
        topicInfo.setDifficulty(entityDatabaseTopic.getDifficulty());
        topicInfo.setWorkTime(entityDatabaseTopic.getWorkTime());
        topicInfo.setMaterials(entityDatabaseTopic.getMaterials());
        topicInfo.setTags(entityDatabaseTopic.getTags());
        topicInfo.setDt(entityDatabaseTopic.getDt());
        topicInfo.setUrlName(entityDatabaseTopic.getUrlName());
        topicInfo.setTopicName(entityDatabaseTopic.getTopicName());
        topicInfo.setUserId(entityDatabaseTopic.getUserId());
        topicInfo.setUserName(entityDatabaseTopic.getUserName());
        topicInfo.setUserAvatar(entityDatabaseTopic.getUserAvatar());
        topicInfo.setReadonly(entityDatabaseTopic.getReadonly());
        topicInfo.setRubricName(entityDatabaseTopic.getRubricName());
        topicInfo.setRubricId(entityDatabaseTopic.getRubricId());
        topicInfo.setTotalClick(entityDatabaseTopic.getTotalClick());
        topicInfo.setContentType(entityDatabaseTopic.getContentType());
        topicInfo.setTopicAvatar(entityDatabaseTopic.getTopicAvatar());
        // The sections column holds JSON text, so it is parsed back into a list of string lists; a
        // row written from null sections holds the text null and parses back to null.
        topicInfo.setSections(getSections(entityDatabaseTopic.getSectionsJson()));
        topicInfo.setEventDate(entityDatabaseTopic.getEventDate());
        topicInfo.setWebinar(entityDatabaseTopic.getWebinar());
        topicInfo.setEventCity(entityDatabaseTopic.getEventCity());
        topicInfo.setEventAddress(entityDatabaseTopic.getEventAddress());
        topicInfo.setShowTime(entityDatabaseTopic.getShowTime());
        topicInfo.setGoesLimit(entityDatabaseTopic.getGoesLimit());
        topicInfo.setGoesLimitType(entityDatabaseTopic.getGoesLimitType());
        topicInfo.setCostVisitType(entityDatabaseTopic.getCostVisitType());
        topicInfo.setCostVisit(entityDatabaseTopic.getCostVisit());
        topicInfo.setOrganizer(entityDatabaseTopic.getOrganizer());
        topicInfo.setOrganizerContacts(entityDatabaseTopic.getOrganizerContacts());
        topicInfo.setCostPart(entityDatabaseTopic.getCostPart());
        topicInfo.setCostPartType(entityDatabaseTopic.getCostPartType());
        topicInfo.setCountLikes(entityDatabaseTopic.getCountLikes());
        topicInfo.setLiked(entityDatabaseTopic.getLiked());
        topicInfo.setCountComments(entityDatabaseTopic.getCountComments());
        topicInfo.setCountFavorites(entityDatabaseTopic.getCountFavorites());
        topicInfo.setFavorite(entityDatabaseTopic.getFavorite());

        entityTopic.setEntityTopicInfo(topicInfo);

        return entityTopic;
    }

    /**
     * Copies each stored item row into a new EntityPromotionalItem, keeping the input order. The
     * list must be non-null, and an empty list gives an empty result. The rows' own id and
     * topic_id are not carried over.
     */
    public static ArrayList<EntityPromotionalItem> convertDatabaseItemsEntityToServerEntity(List<EntityDatabaseTopicItem> databaseTopicItems) {

        ArrayList<EntityPromotionalItem> entityPromotionalItemArrayList = new ArrayList<>();
        for(EntityDatabaseTopicItem item : databaseTopicItems) {
            EntityPromotionalItem entityPromotionalItem = new EntityPromotionalItem();
            entityPromotionalItem.setItemId(item.getItemId());
            entityPromotionalItem.setTitle(item.getTitle());
            entityPromotionalItem.setItemType(item.getItemType());
            entityPromotionalItem.setPrice(item.getPrice());
            entityPromotionalItem.setUserName(item.getUserName());
            entityPromotionalItem.setUserId(item.getUserId());
            entityPromotionalItem.setPublicationDate(item.getPublicationDate());
            entityPromotionalItem.setDeleted(item.getDeleted());
            entityPromotionalItem.setSmallImageUrl(item.getSmallImageUrl());
            entityPromotionalItemArrayList.add(entityPromotionalItem);
        }
        return entityPromotionalItemArrayList;
    }

    /**
     * Copies each stored publication row into a new EntityPublication in input order; the list
     * must be non-null, and an empty list gives an empty result.
     */
    public static ArrayList<EntityPublication> convertDatabasePublicationsEntityToServerEntity(List<EntityDatabaseTopicPublication> publicationList) {

        ArrayList<EntityPublication> entityPublicationArrayList = new ArrayList<>();
        for(EntityDatabaseTopicPublication publication : publicationList) {
            EntityPublication entityPublication = new EntityPublication();
            // The row's publication_id, not its topic_id, becomes the entity's topic id: topic_id
            // in that table is the topic the row was saved under, while publication_id holds the
            // publication's own id.
            entityPublication.setTopicId(publication.getPublicationId());
            entityPublication.setContentType(publication.getContentType());
            entityPublication.setUserId(publication.getUserId());
            entityPublication.setUserName(publication.getUserName());
            entityPublication.setTopicAvatar(publication.getTopicAvatar());
            entityPublication.setTopicName(publication.getTopicName());
            entityPublication.setCountLikes(publication.getCountLikes());
            entityPublication.setCountFavorites(publication.getCountFavorites());
            entityPublication.setCountComments(publication.getCountComments());
            entityPublication.setFavorite(publication.getFavorite());
            entityPublication.setLiked(publication.getLiked());
            entityPublicationArrayList.add(entityPublication);
        }

        return entityPublicationArrayList;
    }

    /**
     * Parses JSON such as [["a","b"],["c"]] into nested ArrayLists through a Gson TypeToken, which
     * keeps the generic element types at runtime. A null argument gives null, and malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    public static ArrayList<ArrayList<String>> getSections(String json) {
        Type type = new TypeToken<ArrayList<ArrayList<String>>>(){}.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * True only for MASTER_CLASS and UNKNOWN; every other page type, and null, gives false, since
     * the enum is compared by identity.
     */
    public static boolean needLoadRelevantItems(TopicPageType type) {
        return type == TopicPageType.MASTER_CLASS || type == TopicPageType.UNKNOWN;
    }
}
