/*
 * Caches the publications of topics in the shared database as EntityDatabaseTopicPublication rows
 * keyed by topic id. saveAllPublications writes a topic's list only when no row with that topic id
 * exists yet, so a later call for the same topic is ignored and removeTopicPublications has to run
 * first to replace the list. Reads go through getAllPublications, newest id first, and the removal
 * and picture helpers both reuse it.
 */
package ru.zentevia.zhurnal.dao;

import databases.io.Database;
import databases.io.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;

public class TopicPublicationsDatabase {
    private static final Database database = DatabaseHelper.getDatabase();
    private static final Class<EntityDatabaseTopicPublication> CLASS = EntityDatabaseTopicPublication.class;

    public static void saveAllPublications(long topicId, List<EntityPublication> publication) {
        // One stored row for the topic is enough to skip the whole list; saving 5 items after 3
        // were stored keeps only the 3.
        if (isTopicPublicationsAlreadySaved(topicId)) return;

        for (EntityPublication entityPublication : publication) {
            database.tryPut(new EntityDatabaseTopicPublication(topicId, entityPublication));
        }
    }

    public static List<EntityDatabaseTopicPublication> getAllPublications(long topicId) {
        return database.list(
                "SELECT * FROM " + ReflectionUtils.getTableName(CLASS) + " WHERE topic_id = '" + topicId + "' ORDER BY id DESC",
                CLASS
        );
    }

    /**
     * Counts the rows of every topic together, not those of one topic.
     */
    public static int getTotalFound() {
        return database.count("SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(CLASS));
    }

    private static boolean isTopicPublicationsAlreadySaved(long topicId) {
        return database.count(
                "SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(CLASS) + " WHERE topic_id ='" + topicId + "'"
        ) != 0;
    }

    public static void removeTopicPublications(long topicId) {
        List<EntityDatabaseTopicPublication> entityDatabaseTopicPublications = getAllPublications(topicId);
        for (EntityDatabaseTopicPublication publication : entityDatabaseTopicPublications) {
            // Rows are deleted one at a time, each through its own delete call.
            database.delete(publication);
        }
    }

    public static List<String> getTopicPublicationsPictures(long topicId) {
        List<EntityDatabaseTopicPublication> entityDatabaseTopicPublications = getAllPublications(topicId);
        List<String> result = new ArrayList<>();
        for (EntityDatabaseTopicPublication publication : entityDatabaseTopicPublications) {
            // Keeps the order of getAllPublications, so the pictures come out by descending id.
            result.add(publication.getTopicAvatar());
        }
        return result;
    }
}
