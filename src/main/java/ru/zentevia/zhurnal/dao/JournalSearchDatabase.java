/*
 * Keeps a history of search queries in journal_search, skipping any query whose exact text is
 * already stored, and lists the entries with the highest id first.
 */
package ru.zentevia.zhurnal.dao;

import databases.io.Database;
import databases.io.ReflectionUtils;

import java.util.List;

public class JournalSearchDatabase {
    
    private static final Class<EntityDatabaseJournalSearch> CLASS = EntityDatabaseJournalSearch.class;
    
    /**
     * Captured once when the class is first loaded, so DatabaseHelper.openDatabase must have run
     * before any method here is called.
     */
    private static final Database database = DatabaseHelper.getDatabase();

    public static void add(String query, long time) {
        if(sameQueryIsExists(query)) return;
        database.tryPut(new EntityDatabaseJournalSearch(time, query));
    }

    public static List<EntityDatabaseJournalSearch> getAll() {
        return database.list("SELECT * FROM " + ReflectionUtils.getTableName(CLASS) + " ORDER BY id DESC", CLASS);
    }

    /**
     * True when at least one stored row has exactly this query text.
     */
    private static boolean sameQueryIsExists(String query) {
        // Quotes are doubled so the user's text stays inside the SQL string literal
        String escapedQuery = query == null ? null : query.replace("'", "''");
        return database.count("SELECT COUNT(*) FROM " + ReflectionUtils.getTableName(EntityDatabaseJournalSearch.class) + " WHERE query =" + "'" + escapedQuery + "'") != 0;
    }

    public static void drop() {
        database.drop(CLASS);
    }
}
