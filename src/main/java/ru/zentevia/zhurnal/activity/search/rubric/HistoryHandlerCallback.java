/*
 * Contract for clearing, adding to and reading the search-query history.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import androidx.annotation.NonNull;

import java.util.List;

public interface HistoryHandlerCallback {
    void dropHistory();
    void saveInHistory(@NonNull String query);

    @NonNull
    List<String> getHistory();
}
