/*
 * Stores topics in the shared database as EntityDatabaseTopic rows and keeps their counters and
 * flags in step with server data. add, the getters and removeTopic go through the Database helper
 * and are keyed by topic id. The update methods write directly to the writable SQLiteDatabase
 * table named "topics", each inside its own transaction that is ended in finally. Boolean flags
 * are written as integers, 1 for true and 0 for false. getAll returns the newest id first, whereas
 * getTopics pages through rows without an ORDER BY.
 */
package ru.zentevia.zhurnal.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import databases.io.Database;
import databases.io.ReflectionUtils;

import drarefen.AppLog;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;

public class TopicsDatabase {
    private static final Database database = DatabaseHelper.getDatabase();
    private static final Class<EntityDatabaseTopic> CLASS = EntityDatabaseTopic.class;

    public static void add(EntityTopic entityTopic) {
        // A topic that is already stored is left as it is; later changes reach its row only
        // through the update methods.
        if (isTopicAlreadySaved(entityTopic.getEntityTopicInfo().getTopicId())) {
            return;
        } else {
            database.tryPut(new EntityDatabaseTopic(entityTopic));
        }
    }

    public static List<EntityDatabaseTopic> getAll() {
        return database.list(
                "SELECT * FROM " + ReflectionUtils.getTableName(CLASS) + " ORDER BY id DESC",
                CLASS
        );
    }

    public static int getTotalFound() {
        return database.count("SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(CLASS));
    }

    public static boolean isTopicAlreadySaved(long topicId) {
        return database.count(
                "SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(CLASS) + " WHERE topic_id ='" + topicId + "'"
        ) != 0;
    }

    public static List<EntityDatabaseTopic> getTopics(int itemsCount, int offset) {
        // With itemsCount 20 and offset 40 this reads rows 41 to 60; there is no ORDER BY, so the
        // order is whatever the database returns.
        String query = "SELECT * FROM " + ReflectionUtils.getTableName(CLASS) + " LIMIT " + itemsCount + " OFFSET " + offset;
        return database.list(
                query, CLASS
        );
    }

    public static void removeTopic(long topicId) {
        // The row is looked up first because delete takes the entity rather than an id.
        EntityDatabaseTopic entityDatabaseTopic = getTopicById(topicId);
        database.delete(entityDatabaseTopic);
    }

    public static EntityDatabaseTopic getTopicById(long topicId) {
        return database.get(
                "SELECT * FROM " + ReflectionUtils.getTableName(CLASS) + " WHERE topic_id = '" + topicId + "'",
                CLASS
        );
    }

    public static void updateTopicComments(long topicId, int commentsCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("count_comments", commentsCount);

        updateTopic(topicId, contentValues);
    }

    public static void updateTopicFavorite(long topicId, boolean isFavorite, int countFavorites) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("count_favorites", countFavorites);
        contentValues.put("favorite", isFavorite ? 1 : 0);

        updateTopic(topicId, contentValues);
    }

    public static void updateTopicLike(long topicId, boolean isLiked, int countLikes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("count_likes", countLikes);
        contentValues.put("liked", isLiked ? 1 : 0);

        updateTopic(topicId, contentValues);
    }

    public static void updateTopic(EntityListTopic response) {
        // A null response does nothing, so a failed lookup can be passed straight in.
        if (response == null) return;
        ContentValues contentValues = new ContentValues();

        contentValues.put("count_comments", response.getCountComments());
        contentValues.put("count_favorites", response.getCountFavorites());
        contentValues.put("count_likes", response.getCountLikes());
        // liked and favorite are stored as the response returns them, unlike updateTopicLike and
        // updateTopicFavorite, which convert booleans to 1 or 0.
        contentValues.put("liked", response.getLiked());
        contentValues.put("favorite", response.getFavorite());

        updateTopic(response.getTopicId(), contentValues);
    }

    public static void updateTopic(long topicId, ContentValues contentValues) {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            // If update throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // change back; the error is logged and not rethrown.
            db.beginTransaction();
            db.update(
                    "topics",
                    contentValues,
                    "topic_id=" + topicId,
                    null
            );
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.error(e);
        } finally {
            db.endTransaction();
        }
    }


    public static void updateTopicCountersList(List<EntityTopicsCounters> list) {
        // One statement with six placeholders is compiled once and reused for every item in the
        // list.
        String query = "UPDATE topics" +
                " SET count_comments=?," +
                "count_favorites=?," +
                "count_likes=?," +
                "liked=?," +
                "favorite=?" +
                " WHERE topic_id=?";

        SQLiteDatabase db = database.getWritableDatabase();
        SQLiteStatement statement = null;
        try {
            // The whole list shares one transaction: if any execute throws, every update from this
            // call is rolled back and the error is logged.
            db.beginTransaction();

            statement = db.compileStatement(query);

            for (EntityTopicsCounters counters : list) {
                // Bindings are cleared before each item so that no value from the previous topic
                // carries over.
                statement.clearBindings();
                statement.bindLong(1, counters.getCountComments());
                statement.bindLong(2, counters.getCountFavorites());
                statement.bindLong(3, counters.getCountLikes());
                statement.bindLong(4, counters.getLiked());
                statement.bindLong(5, counters.getFavorite());
                // The topic id is bound last because it fills the WHERE placeholder at position 6.
                statement.bindLong(6, counters.getTopicId());
                statement.execute();
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.error(e);
        } finally {
            // The statement is closed before the transaction ends, and only if compileStatement
            // got that far.
            if (statement != null) statement.close();
            db.endTransaction();
        }
    }
}
