/*
 * Drives the suggestion and history list on the search screen. Construction sets up the
 * RecyclerView with an AutoCompleteAdapter and shows saved history at once. HistoryHandler stores
 * queries and the adapter shows either history or server suggestions. A tapped item is saved to
 * history and then forwarded to the Listener as a search.
 */
package ru.zentevia.zhurnal.activity.search.main;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.search.adapter.AutoCompleteAdapter;
import ru.zentevia.zhurnal.activity.search.rubric.HistoryHandler;
import ru.zentevia.zhurnal.activity.search.rubric.HistoryHandlerCallback;

public class SearchModuleUIHandler {

    private Activity owner;
    private Listener listener;
    private AutoCompleteAdapter adapter;
    private HistoryHandlerCallback historyHandler;

    public SearchModuleUIHandler(Activity owner, View parent, Listener listener) {
        this.owner = owner;
        this.listener = listener;
        // Must be created before init, since init ends by calling showHistory, which reads it.
        this.historyHandler = new HistoryHandler();
        init(parent);
    }

    public AutoCompleteAdapter getAdapter() {
        return adapter;
    }

    private void init(View root) {
        RecyclerView autoCompleteList = root.findViewById(R.id.search_main_page_auto_complete_recycler_view);
        autoCompleteList.setLayoutManager(new LinearLayoutManager(owner));
        autoCompleteList.setAdapter(adapter = new AutoCompleteAdapter(owner, new AutoCompleteAdapter.Listener() {
            @Override
            public void onNeedClearHistory() {
                // Stored history is dropped first and the rows are cleared after, so the screen
                // and storage end up empty together.
                historyHandler.dropHistory();
                adapter.clearHistory();
            }

            @Override
            public void onItemClick(String query) {
                // Tapped items are saved whatever their length, unlike saveQueryInHistory, which
                // skips queries of two characters or fewer.
                historyHandler.saveInHistory(query);
                listener.onNeedPerformSearch(query);
            }
        }));
        // Shows history with its header on first display, matching the empty-input case in
        // MenuHandler.
        showHistory(true);
    }

    public void showHistory(boolean needShowHeader) {
        List<String> historyList = getHistory();
        // With no stored history the adapter is left as it is, so the rows it already shows stay
        // visible.
        if (!isHistoryEmpty(historyList)) {
            adapter.showHistory(historyList, needShowHeader);
        }
    }

    private List<String> getHistory() {
        return historyHandler.getHistory();
    }

    public void saveQueryInHistory(String query) {
        // "abc" is saved but "ab" is not. Queries arriving from MenuHandler are already trimmed.
        if (query.length() > 2) {
            historyHandler.saveInHistory(query);
        }
    }

    private boolean isHistoryEmpty(List<String> historyList) {
        return historyList.isEmpty();
    }

    public void updateInputForBackLight(String query) {
        adapter.updateInput(query);
    }

    public void updateAutoCompleteList(List<String> results) {
        adapter.updateAutoCompleteList(results);
    }

    public interface Listener {
        void onNeedPerformSearch(String query);
    }
}
