/*
 * Hosts the publications screen: a tabbed pager with one page per publication rubric, a filter
 * drawer, search entry points and a view-mode toggle, all coloured from an injected RootTheme. The
 * first onActivityCreated injects the theme, subscribes to bus events, builds the
 * ViewPagerHandler, starts the rubric request and reports app indexing. When rubrics arrive, the
 * pager is initialised and a Filter is created for the current page. Later calls, with a new view
 * for the same fragment instance, only rebind views and refresh the filter. rubricId and
 * creativityId choose the initial tab and page content, and they survive state saves through the
 * instance bundle.
 */
package ru.zentevia.zhurnal.activity.publications;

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
import ru.zentevia.zhurnal.activity.search.result.TopicType;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.result.rubric.RubricSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.rubric.EntityTabSearch;
import ru.zentevia.zhurnal.activity.search.rubric.SearchFragment;
import ru.zentevia.zhurnal.activity.search.rubric.SearchTabFragment;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.server.entities.publications.EntityPublicationRubricsData;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.MenuUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusKt;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

@FragmentLayout(R.layout.fragment_publications)
@FragmentMenu(R.menu.menu_publcations)
@FragmentMeta(name = R.string.publishing_screen_name,
              analytic = R.string.publishing_analytics_name,
              toolbarShadow = false)
public class PublicationsFragment extends RichFragment {

    /**
     * Bus event keys that other code publishes to toggle the no-connection overlay;
     * subscribeToRxBus listens for both.
     */
    public static final  String               PUBLICATIONS_SHOW_NO_CONNECTION = "publications_show_no_connection";
    public static final  String               PUBLICATIONS_HIDE_NO_CONNECTION = "publications_hide_no_connection";
    /**
     * Keys are prefixed with the class's canonical name so they do not clash with other entries in
     * the saved-state bundle.
     */
    private static final String               RUBRIC_ID_ARG                   = PublicationsFragment.class
            .getCanonicalName() + ".RUBRIC_ID_ARG";
    private static final String               CREATIVITY_ID_ARG               = PublicationsFragment.class
            .getCanonicalName() + ".CREATIVITY_ID_ARG";
    /**
     * Delay handed to openFragmentForceWithDelay when a search result screen is opened.
     */
    private static final long                 OPEN_FRAGMENT_DELAY = 500;
    private              PublicationRubricsHandler mPublicationRubricsHandler;
    private long                 rubricId;
    private int                  creativityId;
    private Filter                    mFilter;
    /**
     * Becomes true the first time the hide event arrives; after that, show events no longer bring
     * up the overlay over data that was already displayed.
     */
    private boolean                   isHasDataForShowing;
    @Inject
    RootTheme theme;
    private ViewPagerHandler  viewPagerHandler;
    /**
     * Set at the end of the first onActivityCreated; it separates first setup from a new view for
     * the same instance.
     */
    private boolean           mIsInit;
    private RxBusSession rxBusSession = new RxBusSession();


    public PublicationsFragment() {
    }

    /**
     * The ids are kept in fields rather than arguments, so after recreation through the empty
     * constructor they come back only from the saved-state bundle.
     */
    public PublicationsFragment(long rubricId, int creativityId) {
        this.rubricId     = rubricId;
        this.creativityId = creativityId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(RUBRIC_ID_ARG, rubricId);
        outState.putInt(CREATIVITY_ID_ARG, creativityId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the ids saved in onSaveInstanceState; with no saved state, the constructor
        // values stay.
        if (savedInstanceState != null) {
            rubricId     = savedInstanceState.getLong(RUBRIC_ID_ARG);
            creativityId = savedInstanceState.getInt(CREATIVITY_ID_ARG);
        }
        if (!mIsInit) {
            // Injection has to come before the rubric listener and updateTheme, because both read
            // theme.
            App instance = (App) getActivity().getApplication();
            instance.getAppThemeComponent().inject(this);
            subscribeToRxBus();
            // Pushes the newly selected page's filter params into the filter; before rubrics
            // arrive mFilter is null, and page changes are ignored.
            viewPagerHandler = new ViewPagerHandler(this, getView()) {
                @Override
                void onPageChanged(FilterParams filterParams) {
                    if (mFilter != null) {
                        mFilter.updateArguments(filterParams);
                    }
                }
            };
            mPublicationRubricsHandler = new PublicationRubricsHandler(this, new PublicationRubricsHandler.Listener() {
                @Override
                public void onRubricsReceived(EntityPublicationRubricsData rubricsData) {
                    viewPagerHandler.init(rubricId, creativityId, rubricsData.getRubrics());
                    // The filter is created only after init, because getFilterParams reads the
                    // current page from the adapter, which the pager gets only in init.
                    mFilter = new Filter(PublicationsFragment.this, viewPagerHandler.getFilterParams());
                    mFilter.setTheme(theme);
                }

                @Override
                public void onNoConnection() {
                    viewPagerHandler.showNoConnection();
                }
            });
            new PublicationAppIndexingHandler(getActivity());
        } else {
            // The handler kept its rubric pages, so binding the new view rebuilds the pager from
            // them without a new server request.
            viewPagerHandler.setView(getView());
            // the filter exists only once rubrics have been received
            if (mFilter != null) {
                mFilter.refresh();
            }
        }
        // Runs on every call, so a recreated view also gets the theme colours.
        updateTheme();
        mIsInit = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.publication_view_mode);
        MenuUtils.initViewModeMenuItem(getContext(), menuItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch breaks out to super.onOptionsItemSelected, whose result is returned.
        switch (item.getItemId()) {
            case R.id.menu_filter:
                if (mFilter != null) {
                    mFilter.call();
                }
                break;
            case R.id.menu_search:
                ((MainActivity) getActivity()).openFragmentForce(new SearchFragment());
                break;
            case R.id.publication_view_mode:
                // Toggles the persisted mode, then sets the matching icon and publishes
                // "topic_view_mode_switched" with the new mode.
                TopicViewMode mode = Settings.switchTopicViewMode();
                AnalyticsActions.sendTopicViewModeChanged(mode, R.string.publishing_screen_name);
                item.setIcon(mode == TopicViewMode.LIST ? R.drawable.ic_view_mode_list : R.drawable.ic_view_mode_block);
                RxBus.INSTANCE.publish("topic_view_mode_switched", mode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void performSearch(EntityTabSearch entityTabSearch) {
        // A global search opens journal-wide results; any other type opens rubric results limited
        // to publications.
        if (entityTabSearch.getType() == SearchTabFragment.SEARCH_TYPE_GLOBAL) {
            performJournalSearch(entityTabSearch);
        } else {
            performPublishingSearch(entityTabSearch);
        }
    }

    private void performJournalSearch(EntityTabSearch entityTabSearch) {
        ((MainActivity) getActivity())
                .openFragmentForceWithDelay(new JournalSearchResultFragment(entityTabSearch.getQuery()),
                                            OPEN_FRAGMENT_DELAY);
    }

    private void performPublishingSearch(EntityTabSearch entityTabSearch) {
        ((MainActivity) getActivity())
                .openFragmentForceWithDelay(
                        new RubricSearchResultFragment(entityTabSearch.getQuery(),
                                                       TopicType.PUBLICATION), OPEN_FRAGMENT_DELAY);
    }

    public final void showNoConnection() {
        // The overlay is shown only until data has been displayed once; see isHasDataForShowing.
        if (!isHasDataForShowing) {
            viewPagerHandler.showNoConnection();
        }
    }

    public final void hideNoConnection() {
        isHasDataForShowing = true;
        viewPagerHandler.hideNoConnection();
    }

    /**
     * Called for "filter_event" bus events and closes the filter drawer.
     */
    public final void onFilterApplied(final FilterParams params) {
        mFilter.hide();
    }

    @Override
    public void onDestroyView() {
        // Null if onActivityCreated has not run yet.
        if (viewPagerHandler != null) {
            viewPagerHandler.removeViews();
        }

        super.onDestroyView();
    }

    /**
     * The session is tied to this fragment and disposed in onDestroy, so these listeners stay
     * active while the view is recreated.
     */
    private void subscribeToRxBus() {
        RxBusKt.getNewRxBusSession(this)
                .listen("need_perform_search", this::performSearch)
                .listen(PUBLICATIONS_SHOW_NO_CONNECTION, this::showNoConnection)
                .listen(PUBLICATIONS_HIDE_NO_CONNECTION, this::hideNoConnection)
                .listen("filter_event", this::onFilterApplied)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> updateTheme());
    }

    private void updateTheme() {
        // Bus events can call this while no view exists; in that case nothing is themed.
        if (getView() == null) return;

        View view = getView();

        RecyclerView filterRecyclerView = view.findViewById(R.id.drawer_filter);
        filterRecyclerView.setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());

        //for updating field font color
        if (filterRecyclerView.getAdapter() != null) {
            filterRecyclerView.getAdapter().notifyDataSetChanged();
        }

        view.findViewById(R.id.publications_tab_layout)
                .setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());
        view.findViewById(R.id.no_connection_overlay)
                .setBackgroundColor(theme.getDelegate().getBackgroundColor());
        ((TextView) view.findViewById(R.id.text_info))
                .setTextColor(theme.getDelegate().getTitleFontColor());
        view.findViewById(R.id.progress_overlay)
                .setBackgroundColor(theme.getDelegate().getProgressColor());
    }

    @Override
    public void onDestroy() {
        // Stops the bus listeners first, then destroys the pager tabs and cancels any pending
        // rubric request.
        RxBusKt.disposeRxBusSession(this);
        if (viewPagerHandler != null) {
            viewPagerHandler.onDestroy();
        }
        if (mPublicationRubricsHandler != null) {
            mPublicationRubricsHandler.cancel();
        }
        super.onDestroy();
    }
}
