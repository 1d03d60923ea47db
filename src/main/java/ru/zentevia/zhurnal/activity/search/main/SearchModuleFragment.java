/*
 * Search screen fragment that wires MenuHandler, SearchRequestController and SearchModuleUIHandler
 * together. Typing in the menu search view highlights the input and requests suggestions, which
 * then fill the list. Short input shows history. Submitting, or tapping a list item, publishes the
 * query on RxBus to a channel picked by SearchFrom and then closes the screen with onBackPressed.
 * All collaborators are created in onActivityCreated, so menuHandler is null until then and
 * onCreateOptionsMenu depends on that having run. Theme colours are applied there and reapplied on
 * each theme-change event until onDestroyView disposes the subscription.
 */
package ru.zentevia.zhurnal.activity.search.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.search.common.MenuHandler;
import ru.zentevia.zhurnal.activity.search.common.SearchRequestController;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;

@FragmentLayout(R.layout.fragment_search_main_page)
@FragmentMenu(R.menu.search_menu)
@FragmentMeta(name = R.string.search_main_page_screen_name, analytic = R.string.search_main_page_analytics_name)
public class SearchModuleFragment extends RichFragment {

    /**
     * The key is prefixed with the canonical class name so it cannot collide with other argument
     * keys.
     */
    private static final String SEARCH_FROM = SearchModuleFragment.class.getCanonicalName() + ".SEARCH_FROM";
    private SearchModuleUIHandler searchModuleUiHandler;
    private MenuHandler menuHandler;
    private SearchRequestController requestController;
    private MainActivity owner;
    /**
     * Set only by the two-argument constructor and not stored in the arguments. A fragment built
     * through the no-argument constructor starts with an empty field, although its SearchFrom
     * still comes from the arguments.
     */
    private String query = "";
    @Inject
    public RootTheme theme;
    private RxBusSession rxBusSession = new RxBusSession();

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * exist.
     */
    public SearchModuleFragment() {
    }

    public SearchModuleFragment(String query, SearchFrom searchFrom) {
        this.query = query;
        Bundle arguments = new Bundle();
        arguments.putString(SEARCH_FROM, searchFrom.name());
        setArguments(arguments);
    }

    /**
     * Falls back to MAIN_SEARCH when there are no arguments or no stored key. valueOf succeeds
     * because the value is written only through SearchFrom.name().
     */
    public SearchFrom getSearchFrom() {
        if (getArguments() == null)
            return SearchFrom.MAIN_SEARCH;
        return SearchFrom.valueOf(getArguments().getString(SEARCH_FROM, SearchFrom.MAIN_SEARCH.name()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.owner = ((MainActivity) getActivity());

        ((App) getActivity().getApplication())
                .getAppThemeComponent()
                .inject(this);

        // The lambda reads searchModuleUiHandler when a response arrives, not here. Suggestions
        // are requested only from menu typing, and by then the field is assigned on the next
        // statement.
        this.requestController = new SearchRequestController(this, entityAutoCompleteVars ->
                searchModuleUiHandler.updateAutoCompleteList(entityAutoCompleteVars.getResults()));
        this.searchModuleUiHandler =
                new SearchModuleUIHandler(getActivity(), getView(), this::performSearch);
        // theme was injected just above, so it is non-null here.
        this.searchModuleUiHandler.getAdapter().setTheme(theme);
        this.menuHandler = new MenuHandler(getActivity(),
                new MenuHandler.Listener() {

                    @Override
                    public void onNeedUpdateAutoCompleteVars(String query) {
                        // Highlighting is updated at once with the new input, while the suggestion
                        // list changes only when the server answers.
                        searchModuleUiHandler.updateInputForBackLight(query);
                        requestController.getSearchAutoCompleteVariants(query);
                    }

                    @Override
                    public void onNeedShowHistory(boolean needShowHeader) {
                        searchModuleUiHandler.showHistory(needShowHeader);
                    }

                    @Override
                    public void onNeedPerformSearch(String query) {
                        // History stores only queries longer than two characters; the search runs
                        // whatever the length.
                        searchModuleUiHandler.saveQueryInHistory(query);
                        performSearch(query);
                    }

                    @Override
                    public void onNeedCloseSearchResults() {
                        // Collapsing the search field leaves the screen, the same way a finished
                        // search does.
                        owner.onBackPressed();
                    }
                }
        );
        // Applies colours once now, since the subscription below reacts only to later changes.
        updateTheme();
        // Re-applies colors whenever the theme changes. The subscription ends in onDestroyView.
        rxBusSession.listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> {
            updateTheme();
            return null;
        });
    }

    /**
     * Does nothing while there is no view. Both the root and the list get the card background
     * colour. notifyDataSetChanged rebinds the visible rows so they pick up colours from the theme
     * that was given to the adapter.
     */
    private void updateTheme() {
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(theme.delegate.getCardViewBackgroundColor());

            RecyclerView searchAutoCompleteList = view.findViewById(R.id.search_main_page_auto_complete_recycler_view);
            searchAutoCompleteList.setBackgroundColor(theme.delegate.getCardViewBackgroundColor());
            if (searchAutoCompleteList.getAdapter() != null) {
                searchAutoCompleteList.getAdapter().notifyDataSetChanged();
            }

        }
    }

    private void performSearch(String query) {
        // Each origin has its own channel, and each case pops this screen after publishing so the
        // listening screen can show results. A search started from journal results goes to
        // "journal_search_result_query".
        switch (getSearchFrom()) {
            case MAIN_SEARCH:
                RxBus.INSTANCE.publish(
                        MainActivity.ROOT_SEARCH,
                        query
                );
                owner.onBackPressed();
                break;
            case JOURNAL_SEARCH_RESULTS:
                RxBus.INSTANCE.publish(
                        "journal_search_result_query",
                        query
                );
                owner.onBackPressed();
                break;
            case RUBRIC_SEARCH_RESULTS:
                RxBus.INSTANCE.publish(
                        "rubric_search_result_query",
                        query
                );
                owner.onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the theme subscription so updateTheme isn't called after the view is gone.
        rxBusSession.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search view opens prefilled with the query given to the constructor, or empty.
        menuHandler.buildMenu(menu, query);
    }
}
