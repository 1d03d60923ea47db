/*
 * Keeps search history in JournalSearchDatabase. Saving adds the query with the current time in
 * milliseconds, dropping clears the store, and reading turns the stored entities into their query
 * strings.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.dao.EntityDatabaseJournalSearch;
import ru.zentevia.zhurnal.dao.JournalSearchDatabase;

public class HistoryHandler implements HistoryHandlerCallback {

    @Override
    public void dropHistory() {
        JournalSearchDatabase.drop();
    }

    @Override
    public void saveInHistory(@NonNull String query) {
        JournalSearchDatabase.add(query, System.currentTimeMillis());
    }

    @Override
    @NonNull
    public List<String> getHistory() {
        List<String> history = new ArrayList<>();

        // The order and any repeats follow what getAll returns; an empty store gives an empty
        // list.
        for (EntityDatabaseJournalSearch entity : JournalSearchDatabase.getAll()) {
            history.add(entity.getQuery());
        }

        return history;
    }
}
