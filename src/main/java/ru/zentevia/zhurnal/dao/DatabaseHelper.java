/*
 * Keeps one process-wide Database in a static field: openDatabase builds it with schema version 2
 * and the given entity classes, and getDatabase returns it, which is null before the first open.
 */
package ru.zentevia.zhurnal.dao;

import android.content.Context;

import databases.io.Database;

import java.util.List;

public class DatabaseHelper {

    private static Database database;
    private static final int VERSION = 2;

    public static void openDatabase(final Context applicationContext, String databaseName, List<Class<?>> classList) {
        database = new Database(applicationContext, databaseName, classList, VERSION);
    }

    public static void closeDatabase() {
        database.close();
    }

    public static Database getDatabase() {
        return database;
    }

}
