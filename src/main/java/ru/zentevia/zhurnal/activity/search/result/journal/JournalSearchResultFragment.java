/*
 * Runs the journal search results screen: a tabbed pager of result pages, a filter drawer,
 * overlays for progress, no connection and not found, and an options menu. The first
 * onActivityCreated injects the theme, subscribes to RxBus and builds the handlers and the Filter.
 * Later calls, made after the view is recreated, only rebind the tabs and refresh the filter. A
 * new query arrives on the bus and is stored, indexed and republished to the tab pages, which
 * report the total count and any connection loss back over the bus.
 */
package ru.zentevia.zhurnal.activity.search.result.journal;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.Filter;
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.activity.search.main.SearchFrom;
import ru.zentevia.zhurnal.activity.search.main.SearchModuleFragment;
import ru.zentevia.zhurnal.activity.search.result.handler.MenuHandler;
import ru.zentevia.zhurnal.activity.search.result.handler.ResultStateHandler;
import ru.zentevia.zhurnal.activity.search.result.handler.ResultStateHandlerCallback;
import ru.zentevia.zhurnal.activity.search.result.handler.SearchAppIndexingHandler;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.MenuUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

@FragmentLayout(R.layout.fragment_search_result)
@FragmentMeta(name = R.string.search_result_screen_name, analytic = R.string.search_result_analytic_name, toolbarShadow = false)
@FragmentMenu(R.menu.search_result_tab_menu)
public class JournalSearchResultFragment extends RichFragment {

    /**
     * Bus topic carrying a new query string; subscribeToRxBus routes it to
     * onNeedUpdateSearchResults.
     */
    public static final String JOURNAL_SEARCH_RESULT_QUERY = "journal_search_result_query";
    /**
     * Bundle key for the query; the canonical class name prefix keeps it apart from other classes'
     * keys in the same bundle.
     */
    private static final String QUERY_ARG = JournalSearchResultFragment.class.getCanonicalName() + ".QUERY_ARG";
    private SearchAppIndexingHandler appIndexingHandler;
    private ResultStateHandlerCallback resultStateHandler;
    private TabHandler tabHandler;
    private MenuHandler menuHandler;
    /**
     * Created with the fragment and disposed only in onDestroy, so subscriptions outlive view
     * recreation.
     */
    private RxBusSession rxBusSession = new RxBusSession();
    private String query;
    /**
     * Records that the last count was above zero, because the menu can be rebuilt after the count
     * arrived and must show the filter item again then.
     */
    private boolean canShowFilterMenu;
    /**
     * Set after the first onActivityCreated; the fragment instance keeps it across view
     * recreation, so the handlers are built only once.
     */
    private boolean mIsInit;
    private Filter mFilter;

    @Inject
    public RootTheme theme;

    public JournalSearchResultFragment() {
    }

    /**
     * The query is kept only in this field, not in the arguments; onSaveInstanceState and
     * onActivityCreated carry it across recreation.
     */
    public JournalSearchResultFragment(String query) {
        this.query = query;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(QUERY_ARG, query);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation the no-argument constructor runs, so the saved bundle is then the only
        // source of the query.
        if (savedInstanceState != null) {
            query = savedInstanceState.getString(QUERY_ARG);
        }

        // First run: injection comes before the handlers so the theme field is set before
        // Filter.setTheme and updateTheme use it, and the bus is live before menuHandler exists.
        if (!mIsInit) {
            ((App)getActivity().getApplication()).getAppThemeComponent().inject(this);
            subscribeToRxBus();

            resultStateHandler = new ResultStateHandler(this,
                getView(),
                R.id.progress_overlay,
                () -> getMainActivity().openFragment(new RootFragment())
            );

            // onPageChanged hands the selected page's filter params to mFilter, which is built
            // further down from this handler's params, so the handler has to exist first.
            tabHandler = new TabHandler(this, getView(), query) {
                @Override
                void onPageChanged(FilterParams params) {
                    mFilter.updateArguments(params);
                }
            };

            appIndexingHandler = new SearchAppIndexingHandler(getActivity(), query);

            // Reopening search passes the current query and marks the journal results as the
            // origin; closing is done as a back press.
            menuHandler = new MenuHandler(this, new MenuHandler.Listener() {

                @Override
                public void onNeedShowSearchModule(String currentQuery) {
                    SearchFrom from = SearchFrom.JOURNAL_SEARCH_RESULTS;
                    getMainActivity().openFragmentForce(new SearchModuleFragment(currentQuery, from));
                }

                @Override
                public void onNeedCloseSearchResults() {
                    JournalSearchResultFragment.this.getActivity().onBackPressed();
                }
            });

            mFilter = new Filter(this, tabHandler.getFilterParams());
            mFilter.setTheme(theme);
        } else {
            // On later runs the view is new, so the tabs are bound to it and the filter redraws.
            tabHandler.init(getView());
            mFilter.refresh();
        }

        mIsInit = true;
        updateTheme();
    }

    private MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    /**
     * The query is stored and passed to the menu before indexing and before the tab pages are told
     * to search again on their own topic.
     */
    public final void onNeedUpdateSearchResults(String query) {

        updateQuery(query);

        appIndexingHandler.performIndexing(query);

        RxBus.INSTANCE.publish(JournalSearchResultPage.JOURNAL_SEARCH_RESULT_TAB_QUERY, query);
    }

    public final void showNoConnection() {
        resultStateHandler.showNoConnection();
    }

    /**
     * totalFound is unboxed for the comparison, so it must not be null. A count of 3 shows the
     * results and the filter item; a count of 0 shows the not-found overlay for the current query.
     */
    public final void buildPageBySearchCountResult(final Integer totalFound) {
        if (totalFound > 0) {
            resultStateHandler.showResults();
            menuHandler.showMenuFilter();
            canShowFilterMenu = true;
        } else {
            resultStateHandler.showNotFound(query);
            // Rebuilding the menu through buildMenu leaves the filter item hidden.
            canShowFilterMenu = false;
            // A hidden fragment's menu is rebuilt when it shows again.
            if (isVisible()) getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Any filter_event closes the drawer; the params are not checked against a page key here.
     */
    public final void onFilterApplied(final FilterParams params) {
        mFilter.hide();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuHandler.buildMenu(menu, query);
        // Runs after buildMenu so that a screen whose last count was positive gets its filter item
        // back on each rebuild.
        showFilterMenuOnResumeFragment();
        MenuItem viewModeMenuItem = menu.findItem(R.id.search_results_view_mode);
        MenuUtils.initViewModeMenuItem(getContext(), viewModeMenuItem);
    }

    private void showFilterMenuOnResumeFragment() {
        if (canShowFilterMenu) {
            menuHandler.showMenuFilter();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            mFilter.call();
        } else if (item.getItemId() == R.id.search_results_view_mode) {
            // The toggled mode is persisted by Settings, shown by the icon and broadcast so each
            // page switches its list.
            TopicViewMode viewMode = Settings.switchTopicViewMode();
            item.setIcon(viewMode == TopicViewMode.LIST ?
                R.drawable.ic_view_mode_list :
                R.drawable.ic_view_mode_block);
            RxBus.INSTANCE.publish("topic_view_mode_switched", viewMode);
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateQuery(String query) {
        this.query = query;
        // The bus is subscribed before menuHandler is built, so a query can arrive while it is
        // still null.
        if (menuHandler != null) {
            menuHandler.setQuery(query);
        }
    }

    @Override
    public void onDestroyView() {
        // tabHandler is null if the view goes away before the first onActivityCreated has
        // finished.
        if (tabHandler != null) {
            tabHandler.getAdapter().removeViews();
        }
        super.onDestroyView();
    }

    private void subscribeToRxBus() {
        JournalSearchResultFragment fragment = this;
        // The theme change topic carries no payload, so it uses a no-argument lambda on the
        // captured fragment.
        rxBusSession.listen(JOURNAL_SEARCH_RESULT_QUERY, this::onNeedUpdateSearchResults)
            .listen(JournalSearchResultPage.JOURNAL_SEARCH_NO_CONNECTION, this::showNoConnection)
            .listen(JournalSearchResultPage.TOTAL_SEARCH_COUNT_RESULT, this::buildPageBySearchCountResult)
            .listen("filter_event", this::onFilterApplied)
            .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> fragment.updateTheme());
    }

    private void updateTheme() {
        // A theme change can arrive while no view exists, because the session outlives the view.
        if (getView() != null) {
            View view = getView();

            RecyclerView filter = view.findViewById(R.id.drawer_filter);
            filter.setBackgroundColor(theme.delegate.getCardViewBackgroundColor());
            // The filter list's rows are rebound so they pick up the new colours.
            if (filter.getAdapter() != null) {
                filter.getAdapter().notifyDataSetChanged();
            }

            view.findViewById(R.id.tab_layout_container).setBackgroundColor(theme.delegate.getCardViewBackgroundColor());
            view.findViewById(R.id.search_result_tab_layout).setBackgroundColor(theme.delegate.getCardViewBackgroundColor());

            view.findViewById(R.id.progress_overlay).setBackgroundColor(theme.delegate.getBackgroundColor());
            view.findViewById(R.id.no_connection_overlay).setBackgroundColor(theme.delegate.getBackgroundColor());
            ((TextView) view.findViewById(R.id.text_info)).setTextColor(theme.delegate.getTitleFontColor());

            view.findViewById(R.id.search_result_not_found_panel).setBackgroundColor(theme.delegate.getBackgroundColor());
            ((TextView) view.findViewById(R.id.search_not_found_label)).setTextColor(theme.delegate.getTitleFontColor());
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are dropped before the tab handler is torn down, so no bus event reaches
        // it during teardown.
        rxBusSession.dispose();

        if (tabHandler != null) {
            tabHandler.onDestroy();
        }
        super.onDestroy();
    }
}
