/*
 * Shows one search tab page, global or rubric by searchType, and lists stored history or
 * autocomplete variants through UIHandler. SearchFragment drives it over RxBus: variants, a
 * request to show history, and the typed text all arrive as events and are passed to UIHandler.
 * Clicking a row saves the query through HistoryHandler with no minimum length, publishes
 * NEED_PERFORM_SEARCH tagged with this tab's own searchType, and backs out of the screen. The
 * clear-history row empties both the list and the store.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.autocomplete.search.EntityAutoCompleteVars;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;

@FragmentLayout(R.layout.fragment_search_tab)
public class SearchTabFragment extends RichFragment {
    /**
     * Tab types sent in EntityTabSearch. SearchHandler builds the global tab at pager position 0
     * and the rubric tab after it.
     */
    public static final int SEARCH_TYPE_GLOBAL = 0;
    public static final int SEARCH_TYPE_RUBRIC = 1;
    /**
     * Argument key that lets searchType survive recreation through the no-argument constructor.
     */
    private static final String SEARCH_TYPE = "search_type";

    @Inject public RootTheme theme;

    private       RxBusSession         rxBusSession = new RxBusSession();
    private       HistoryHandlerCallback historyHandler;
    private       UIHandler            uiHandler;
    private       Activity             owner;
    /**
     * Read back from the arguments in onActivityCreated. Without arguments it stays 0, which is
     * SEARCH_TYPE_GLOBAL.
     */
    private       int                  searchType;

    /**
     * Used by the system when it recreates the tab; searchType then comes from the arguments that
     * the other constructor stored.
     */
    public SearchTabFragment() {
    }

    public SearchTabFragment(int searchType) {
        this.searchType = searchType;
        Bundle arguments = new Bundle();
        arguments.putInt(SEARCH_TYPE, searchType);
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments take priority over the field, so a recreated tab gets back the type it was
        // built with.
        if (getArguments() != null) searchType = getArguments().getInt(SEARCH_TYPE);

        owner = getActivity();

        ((App) getActivity().getApplication()).getAppThemeComponent().inject(this);

        subscribeToRxBus();

        // Must exist before showHistory below reads from it.
        historyHandler = new HistoryHandler();
        uiHandler      = new UIHandler(owner, getView(), new UIHandler.Listener() {
            @Override
            public void onNeedDropHistory() {
                historyHandler.dropHistory();
            }

            @Override
            public void onNeedPerformSearch(@NonNull String query) {
                historyHandler.saveInHistory(query);
                performSearch(query);
            }
        });
        // theme was injected just above, so the adapter gets the current theme.
        uiHandler.setTheme(theme);

        // Starts with the history and its header on display.
        showHistory(true);

        updateTheme();
    }

    /**
     * An empty history leaves the list as it is. For example, after clearing, showHistory(false)
     * shows nothing new.
     */
    private void showHistory(boolean needShowHeader) {
        List<String> history = historyHandler.getHistory();
        if (!history.isEmpty()) {
            uiHandler.showHistory(history, needShowHeader);
        }
    }

    /**
     * Uses this tab's own type rather than the pager position, then closes the screen.
     */
    private void performSearch(@NonNull String query) {
        EntityTabSearch search = new EntityTabSearch();
        search.setQuery(query);
        search.setType(searchType);
        RxBus.INSTANCE.publish(SearchFragment.NEED_PERFORM_SEARCH, search);
        owner.onBackPressed();
    }

    private void subscribeToRxBus() {
        rxBusSession
                .listen(SearchFragment.AUTO_SUGGEST_VARS, this::updateAutoCompleteList)
                .listen(SearchFragment.NEED_SHOW_HISTORY, this::needShowHistory)
                .listen(SearchFragment.UPDATE_BACK_LIGHT, this::updateAdapterBackLight)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), this::updateTheme);
    }

    private void updateTheme() {
        View view = getView();

        if (view != null) {
            view.setBackgroundColor(theme.delegate.getBackgroundColor());

            RecyclerView recyclerView = view.findViewById(R.id.search_auto_complete_recycler_view);

            // notifyDataSetChanged binds every row again, so the visible items are redrawn after a
            // theme change. If no adapter is attached yet, there is nothing to refresh.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public final void updateAutoCompleteList(@NonNull EntityAutoCompleteVars results) {
        uiHandler.updateAutoCompleteList(results.getResults());
    }

    /**
     * The Boolean is unboxed; true also shows the history header.
     */
    public final void needShowHistory(@NonNull Boolean showHistoryHeader) {
        showHistory(showHistoryHeader);
    }

    public final void updateAdapterBackLight(@NonNull String input) {
        uiHandler.updateAdapterBackLight(input);
    }

    /**
     * The subscriptions last until the fragment itself is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        rxBusSession.dispose();
        super.onDestroy();
    }
}
