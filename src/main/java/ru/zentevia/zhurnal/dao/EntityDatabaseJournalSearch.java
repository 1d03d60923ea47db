/*
 * Maps one saved search to a journal_search row made of an auto-increment id, the time passed in
 * and the query text. The empty constructor leaves time at 0 and query null.
 */
package ru.zentevia.zhurnal.dao;

import databases.io.Column;
import databases.io.Table;

@Table(tableName = "journal_search")
public class EntityDatabaseJournalSearch {
    
    @Column(columnName = "id", autoIncrement = true)
    private Integer id;

    @Column(excludeFromUpdating = true)
    private long time;

    private String query;

    public EntityDatabaseJournalSearch() {

    }

    public EntityDatabaseJournalSearch(long time, String query) {
        this.time = time;
        this.query = query;
    }

    public long getTime() {
        return time;
    }

    public String getQuery() {
        return query;
    }
}
