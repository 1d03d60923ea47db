/*
 * Saves, lists, counts and deletes item rows grouped by topic_id. Items are written once per
 * topic: after any row for a topic exists, later saves for it are ignored until removeTopicItems
 * deletes those rows.
 */
package ru.zentevia.zhurnal.dao;

import databases.io.Database;
import databases.io.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;

public class TopicItemsDatabase {

    private static final Class<EntityDatabaseTopicItem> CLASS = EntityDatabaseTopicItem.class;
    /**
     * Read when the class loads, so DatabaseHelper.openDatabase must be called first.
     */
    private static final Database database = DatabaseHelper.getDatabase();

    public static void saveAllItems(long topicId, List<EntityPromotionalItem> itemList) {
        // The check is per topic, not per item, so a second list for the same topic is never
        // merged in.
        if(isTopicItemsAlreadySaved(topicId)) return;
        if(itemList == null) return;
        for(EntityPromotionalItem item : itemList) {
            database.tryPut(new EntityDatabaseTopicItem(topicId, item));
        }
    }

    public static List<EntityDatabaseTopicItem> getAllItems(long topicId) {
        // The id is written as a quoted literal, for example WHERE topic_id = '42' for topic 42;
        // rows come back with the highest id first.
        return database.list("SELECT * FROM " + ReflectionUtils.getTableName(CLASS) + " WHERE topic_id = '" + topicId + "' ORDER BY id DESC", CLASS);
    }

    public static int getTotalFound() {
        return database.count("SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(CLASS));
    }

    private static boolean isTopicItemsAlreadySaved(long topicId) {
        return database.count("SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(CLASS) + " WHERE topic_id =" + "'" + topicId + "'") != 0;
    }

    public static void removeTopicItems(long topicId) {
        // Loads the rows first, then deletes each one; a topic with no rows does nothing.
        List<EntityDatabaseTopicItem> items = getAllItems(topicId);
        for(EntityDatabaseTopicItem item : items)
            database.delete(item);
    }

    /**
     * URLs keep the order of getAllItems, and a row with no small image adds null.
     */
    public static List<String> getTopicItemsPictures(long topicId) {
        List<EntityDatabaseTopicItem> items = getAllItems(topicId);
        List<String> pictureList = new ArrayList<>();
        for(EntityDatabaseTopicItem item : items) {
            pictureList.add(item.getSmallImageUrl());
        }
        return pictureList;
    }
}
