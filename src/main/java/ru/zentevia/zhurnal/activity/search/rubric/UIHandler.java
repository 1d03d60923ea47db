/*
 * Sets up one tab's autocomplete RecyclerView. The constructor gives it a vertical linear layout
 * and an AutoCompleteAdapter, and the adapter's clear and click callbacks are passed on to the
 * owner's Listener. The public methods only forward the theme, history, variants and typed text to
 * that adapter.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.search.adapter.AutoCompleteAdapter;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public class UIHandler {
    private RootTheme                 theme;
    private final Activity            owner;
    private final Listener            listener;
    private       AutoCompleteAdapter adapter;

    /**
     * Works at any time after construction, because the constructor creates the adapter.
     */
    public void setTheme(@NonNull RootTheme theme) {
        this.theme = theme;
        adapter.setTheme(theme);
    }

    /**
     * Implemented by SearchTabFragment to drop the stored history and to run a search.
     */
    public interface Listener {
        void onNeedDropHistory();

        void onNeedPerformSearch(@NonNull String query);
    }

    public UIHandler(@NonNull Activity owner, @NonNull View parent, Listener listener) {
        this.owner    = owner;
        this.listener = listener;
        init(parent);
    }

    private void init(@NonNull View parent) {
        RecyclerView recyclerView = parent.findViewById(R.id.search_auto_complete_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(owner));

        // These callbacks read the adapter field, which is assigned before the adapter is attached
        // to the list.
        adapter = new AutoCompleteAdapter(owner, new AutoCompleteAdapter.Listener() {
            @Override
            public void onNeedClearHistory() {
                // Clears the rows on screen first, then asks the listener to delete the stored
                // history.
                adapter.clearHistory();
                listener.onNeedDropHistory();
            }

            @Override
            public void onItemClick(@NonNull String value) {
                listener.onNeedPerformSearch(value);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void showHistory(@NonNull List<String> history, boolean needShowHeader) {
        adapter.showHistory(history, needShowHeader);
    }

    public void updateAutoCompleteList(List<String> variants) {
        adapter.updateAutoCompleteList(variants);
    }

    public void updateAdapterBackLight(@NonNull String input) {
        adapter.updateInput(input);
    }
}
