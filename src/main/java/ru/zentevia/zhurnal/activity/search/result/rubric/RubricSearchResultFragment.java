/*
 * Shows search results for a query within one topic type, narrowed by rubric and sort order, and
 * keeps them in step with events from the rest of the app. onActivityCreated builds, once per
 * instance, several helpers: a topics list handler, a state handler for the progress, results,
 * not-found and no-connection views, a request controller that loads pages, a menu handler and a
 * filter. Later calls only refresh these helpers. Results flow from the controller's listener into
 * the list handler and, through RxBus, on to an open topic viewer. subscribeToRxBus routes bus
 * events to the public final methods, and several of these act only when the event's key equals
 * this fragment's toString().
 */
package ru.zentevia.zhurnal.activity.search.result.rubric;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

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
import ru.zentevia.zhurnal.activity.search.result.TopicType;
import ru.zentevia.zhurnal.activity.search.result.handler.MenuHandler;
import ru.zentevia.zhurnal.activity.search.result.handler.ResultStateHandler;
import ru.zentevia.zhurnal.activity.search.result.handler.ResultStateHandlerCallback;
import ru.zentevia.zhurnal.activity.search.result.handler.SearchResultRequestController;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopics;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.MenuUtils;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;
import ru.zentevia.zhurnal.views.topics.TopicsUIHandler;

import server.ServerApiException;

@FragmentMenu(R.menu.menu_rubric_search_result)
@FragmentLayout(R.layout.fragment_rubric_search_result)
@FragmentMeta(name = R.string.search_result_rubric_screen_name, analytic = R.string.search_result_rubric_analytic_name)
public class RubricSearchResultFragment extends RichFragment {

    /**
     * RxBus event key whose payload is a new query string, handled by onNeedUpdateSearchResults.
     */
    public static final String RUBRIC_SEARCH_RESULT_QUERY = "rubric_search_result_query";

    /**
     * Selects which topic type the controller searches; PUBLICATION also sets the publications
     * flag in the filter parameters.
     */
    private TopicType type;
    private String query;
    private Filter mFilter;

    /**
     * Bundle keys for the query and type, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String STATE_QUERY = "state_query";
    private static final String STATE_TYPE = "state_type";

    /**
     * Holds every bus subscription made in subscribeToRxBus; onDestroy disposes it so no event
     * reaches a destroyed fragment.
     */
    private RxBusSession rxBusSession = new RxBusSession();

    private TopicsUIHandler topicsUIHandler;
    private String rubricTitle;
    private SearchResultRequestController requestController;
    private ResultStateHandlerCallback resultStateHandler;
    private MenuHandler menuHandler;

    @Inject
    public RootTheme theme;

    /**
     * Leaves query and type null until onActivityCreated restores them from the saved state.
     */
    public RubricSearchResultFragment() {
    }

    public RubricSearchResultFragment(String query, TopicType type) {
        this.query = query;
        this.type = type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every handler is built only here, once per instance. The else branch reuses those fields
        // when this same instance kept them.
        if (topicsUIHandler == null) {
            // A type that is still null marks an instance made with the no-argument constructor;
            // an instance given a type keeps its constructor values.
            if (savedInstanceState != null && type == null) {
                query = savedInstanceState.getString(STATE_QUERY);
                type = (TopicType) savedInstanceState.getSerializable(STATE_TYPE);
            }
            rubricTitle = getString(R.string.filter_rubric_all_creativity);
            ((App) getActivity().getApplication()).getAppThemeComponent().inject(this);
            subscribeToRxBus();

            String notFoundText = getActivity().getString(R.string.search_result_not_found_label, query);

            TopicsSettings settings = new TopicsSettings.Builder()
                    .notFoundText(notFoundText)
                    .withHeader()
                    .withAdvert()
                    .viewMode(Settings.getTopicViewMode())
                    .customListener(new BaseTopicsUIHandler.TopicUIListener() {
                        @Override
                        public void onNeedUploading() {
                            requestController.getSearchResult();
                        }

                        @Override
                        public void onItemClick(int position, EntityListTopic entityListTopic) {
                            long topicId = entityListTopic.getTopicId();
                            List<EntityListTopic> topics = topicsUIHandler.getAllWithoutAdvert();
                            // The viewer receives this fragment's toString() as its key, along
                            // with the list without adverts. Its upload requests and close events
                            // carry that key back to uploadingRequest and viewerClosed.
                            getMainActivity().openFragmentForce(
                                    new TopicViewerFragment(topicId, RubricSearchResultFragment.this.toString(), topics, false, true));
                        }
                    })
                    .build();

            topicsUIHandler = new TopicsUIHandler(this, settings);
            topicsUIHandler.setTheme(theme);

            resultStateHandler = new ResultStateHandler(this, getView(), R.id.rubric_search_result_progress, () ->
                    getMainActivity().openFragment(new RootFragment()));
            // When there is no network at start, the no-connection view is shown at once; the
            // controller is still created below.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                resultStateHandler.showNoConnection();
            }
            requestController = new SearchResultRequestController(this, query, type, new SearchResultRequestController.Listener() {
                @Override
                public void onResultReceived(EntityListTopics topics) {
                    List<EntityListTopic> list = topics.getTopics();
                    topicsUIHandler.appendItems(list, topics.getTotalFound());
                    // Each new page is also published under this fragment's key, so an open viewer
                    // receives the same items.
                    RxBus.INSTANCE.publish(TopicViewerFragment.Companion.getUPLOADING_RECEIVED(),
                            new ViewerUploadingMeta(RubricSearchResultFragment.this.toString(), list));
                }

                @Override
                public void onFirstPageLoadingComplete(EntityListTopics topics) {
                    // An empty first page, for example zero topics, shows the not-found state with
                    // the query instead of the list.
                    if (topics.getTopics().size() > 0) {
                        resultStateHandler.showResults();
                        topicsUIHandler.detectListStateAfterFirstLoading(topics.getTopics(), topics.getTotalFound());
                        topicsUIHandler.updateTotalFound(topics.getTotalFound());
                    } else {
                        resultStateHandler.showNotFound(query);
                    }
                }

                @Override
                public void onError(ServerApiException e, String error) {
                    // Any server error shows the no-connection state.
                    resultStateHandler.showNoConnection();
                }
            });

            menuHandler = new MenuHandler(this, new MenuHandler.Listener() {
                @Override
                public void onNeedShowSearchModule(String query) {
                    SearchFrom searchFrom = SearchFrom.RUBRIC_SEARCH_RESULTS;
                    getMainActivity().openFragmentForce(new SearchModuleFragment(query, searchFrom));
                }

                @Override
                public void onNeedCloseSearchResults() {
                    getActivity().onBackPressed();
                }
            });

            // Built after requestController because getFilterParams reads its sorting id.
            mFilter = new Filter(this, getFilterParams());
            mFilter.setTheme(theme);
        } else {
            // The handlers already exist, so they are only refreshed, with the state handler
            // rebound to the current view.
            topicsUIHandler.refresh(Settings.getTopicViewMode());
            resultStateHandler.refresh(getView(), R.id.rubric_search_result_progress);
            mFilter.refresh();
        }
        // Runs on both branches so the current view gets the theme colors either way.
        updateTheme();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_QUERY, query);
        outState.putSerializable(STATE_TYPE, type);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Needs menuHandler, which exists only after onActivityCreated has run.
        menuHandler.buildMenu(menu, query);
        MenuItem viewModeItem = menu.findItem(R.id.search_results_view_mode);
        MenuUtils.initViewModeMenuItem(getContext(), viewModeItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            mFilter.call();
        } else if (item.getItemId() == R.id.search_results_view_mode) {
            // switchTopicViewMode toggles the mode and returns the new one, and the icon shows
            // that mode; for example, LIST gives ic_view_mode_list. The published event comes back
            // to this fragment's own switchViewMode through its subscription.
            TopicViewMode viewMode = Settings.switchTopicViewMode();
            item.setIcon(viewMode == TopicViewMode.LIST ?
                    R.drawable.ic_view_mode_list : R.drawable.ic_view_mode_block);
            RxBus.INSTANCE.publish("topic_view_mode_switched", viewMode);
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateQuery(String query) {
        this.query = query;
    }

    /**
     * Seeds the filter. Its event id is this fragment's toString(), which onFilterApplied uses to
     * ignore filter events from other screens. publications is true only for the PUBLICATION type.
     */
    private FilterParams getFilterParams() {
        FilterParams params = new FilterParams();
        params.setSortingId(requestController.getSortingId());
        params.setFilterEventId(this.toString());
        params.setRubricTitle(rubricTitle);
        params.setPublications(type == TopicType.PUBLICATION);
        return params;
    }

    private MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    /*rxbus*/

    public final void switchViewMode(TopicViewMode viewMode) {
        topicsUIHandler.updateViewMode(viewMode);
    }

    /**
     * The field is updated before the controller gets the new query, so later menu builds and
     * saved state use the new value.
     */
    public final void onNeedUpdateSearchResults(String query) {
        updateQuery(query);
        topicsUIHandler.applySort();
        requestController.applyNewQuery(query);
    }

    public final void onFilterApplied(final FilterParams params) {
        if (!params.getFilterEventId().equals(this.toString())) {
            return;
        }
        // Hides the filter and shows progress, then passes the chosen sorting and creativity ids
        // to the controller; the rubric title from the event is kept in rubricTitle.
        mFilter.hide();
        resultStateHandler.showProgress();
        rubricTitle = params.getTitle();
        topicsUIHandler.applySort();
        requestController.applySort(params.getSortingId(), params.getCreativityId());
    }

    /**
     * This and the five like, comment and favorite handlers below pass the topic id to the list
     * handler's user interaction object, each for its own bus event.
     */
    public final void appendComment(Long topicId) {
        topicsUIHandler.getUserInteraction().appendComment(topicId);
    }

    public final void removeComment(Long topicId) {
        topicsUIHandler.getUserInteraction().removeComment(topicId);
    }

    public final void appendLike(Long topicId) {
        topicsUIHandler.getUserInteraction().appendLike(topicId);
    }

    public final void removeLike(Long topicId) {
        topicsUIHandler.getUserInteraction().removeLike(topicId);
    }

    public final void appendFavorite(Long topicId) {
        topicsUIHandler.getUserInteraction().appendFavorite(topicId);
    }

    public final void removeFavorite(Long topicId) {
        topicsUIHandler.getUserInteraction().removeFavorite(topicId);
    }

    public final void uploadingRequest(String key) {
        // Requests from a viewer opened by another list carry a different key and are ignored.
        if (!key.equals(this.toString())) {
            return;
        }
        requestController.getSearchResult();
    }

    public final void viewerClosed(ViewerClosedMeta data) {
        if (!data.getKey().equals(this.toString())) {
            return;
        }
        // Scrolls the list to the topic the viewer last showed.
        topicsUIHandler.scrollToTopic(data.getTopicId());
    }

    private void subscribeToRxBus() {
        // Called once per instance from onActivityCreated; each key maps to one handler method.
        rxBusSession
                .listen("topic_view_mode_switched", this::switchViewMode)
                .listen(RUBRIC_SEARCH_RESULT_QUERY, this::onNeedUpdateSearchResults)
                .listen("filter_event", this::onFilterApplied)
                .listen("comment_appended", this::appendComment)
                .listen("comment_removed", this::removeComment)
                .listen("append_like", this::appendLike)
                .listen("remove_like", this::removeLike)
                .listen("append_favorite", this::appendFavorite)
                .listen("remove_favorite", this::removeFavorite)
                .listen(TopicViewerFragment.Companion.getUPLOADING_REQUEST(), this::uploadingRequest)
                .listen(TopicViewerFragment.Companion.getVIEWER_CLOSED(), this::viewerClosed)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> {
                    updateTheme();
                });
    }

    private void updateTheme(){
        // getView() is null when the theme event arrives while no view exists, and then nothing is
        // recolored.
        View rootView = getView();
        if (rootView != null){

            RecyclerView drawerList = rootView.findViewById(R.id.drawer_filter);
            drawerList.setBackgroundColor(theme.delegate.getBackgroundColor());
            if (drawerList.getAdapter() != null){
                // notifyDataSetChanged rebinds the visible rows so they pick up the new colors.
                drawerList.getAdapter().notifyDataSetChanged();
            }

            RecyclerView list = rootView.findViewById(R.id.recycler_view);
            list.setBackgroundColor(theme.delegate.getBackgroundColor());
            if (list.getAdapter() != null){
                list.getAdapter().notifyDataSetChanged();
            }

            TextView tabItemsNotFound = rootView.findViewById(R.id.tab_items_not_found);
            tabItemsNotFound.setTextColor(theme.delegate.getTitleFontColor());

            View progressOverlay = rootView.findViewById(R.id.progress_overlay);
            progressOverlay.setBackgroundColor(theme.delegate.getBackgroundColor());

            View searchResultNotFoundPanel = rootView.findViewById(R.id.search_result_not_found_panel);
            searchResultNotFoundPanel.setBackgroundColor(theme.delegate.getBackgroundColor());
            TextView searchNotFoundLabel = rootView.findViewById(R.id.search_not_found_label);
            searchNotFoundLabel.setTextColor(theme.delegate.getTitleFontColor());

            View noConnectionOverlay = rootView.findViewById(R.id.no_connection_overlay);
            noConnectionOverlay.setBackgroundColor(theme.delegate.getBackgroundColor());
            TextView textInfo = rootView.findViewById(R.id.text_info);
            textInfo.setTextColor(theme.delegate.getTitleFontColor());

            View someTopicContainer = rootView.findViewById(R.id.some_topic_container);
            someTopicContainer.setBackgroundColor(theme.delegate.getBackgroundColor());
        }
    }

    @Override
    public void onDestroy() {
        rxBusSession.dispose();
        // The controller is null when onActivityCreated never ran; otherwise its request thread is
        // interrupted as the fragment goes away.
        if (requestController != null) {
            requestController.interruptRequestThread();
        }
        super.onDestroy();
    }
}
