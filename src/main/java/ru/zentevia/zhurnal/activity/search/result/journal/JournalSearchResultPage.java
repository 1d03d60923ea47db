/*
 * Shows one tab of journal search results for a single TopicType and loads them on demand. The
 * first initView subscribes to RxBus, builds TopicsSettings, picks a list strategy by device type
 * and creates a SearchResultRequestController whose results fill that strategy's list; later
 * initView calls only refresh it. Query, filter, view mode, like, comment, favorite, theme and
 * viewer events come in over the bus. The page publishes the total count, connection loss and
 * uploaded items back the same way. Events meant for one page are matched against the page's
 * toString(), which it also hands out as its filter and viewer key.
 */
package ru.zentevia.zhurnal.activity.search.result.journal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.ListPresentationStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.RootUIStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.TopicsUIStrategy;
import ru.zentevia.zhurnal.activity.root.RootUiHandler;
import ru.zentevia.zhurnal.activity.search.result.TopicType;
import ru.zentevia.zhurnal.activity.search.result.handler.SearchResultRequestController;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopics;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;

import server.ServerApiException;

@FragmentLayout(R.layout.fragment_some_topic_list)
public class JournalSearchResultPage extends ViewPagerPage {

    /**
     * Published by the hosting fragment with a new query; every subscribed page runs its search
     * again.
     */
    public static final String JOURNAL_SEARCH_RESULT_TAB_QUERY = "journal_search_tab_result_query";
    public static final String JOURNAL_SEARCH_NO_CONNECTION = "journal_search_no_connection";

    /**
     * Published only by the page of type ALL, so the fragment picks results or not-found from that
     * page's total.
     */
    public static final String TOTAL_SEARCH_COUNT_RESULT = "total_found";
    public static final String NEED_APPLY_FILTER = "need_apply_filter";

    private RichFragment mFragment;
    private RxBusSession rxBusSession;

    private ListPresentationStrategy topicsUIHandler;
    private SearchResultRequestController requestController;

    private String query;
    private TopicType type;
    /**
     * Set in the constructor through the application's theme component.
     */
    @Inject public RootTheme theme;

    private String rubricTitle;

    /**
     * The fragment must already be attached, since its activity's application supplies the
     * injector; the bus subscription waits until initView.
     */
    public JournalSearchResultPage(RichFragment fragment, String query, TopicType type) {
        rxBusSession = new RxBusSession();
        ((App) fragment.getActivity().getApplication()).getAppThemeComponent().inject(this);
        mFragment = fragment;
        this.query = query;
        this.type = type;
    }

    @Override
    public void updateView() {
        super.updateView();
    }

    @Override
    public void removeView() {
        // topicsUIHandler is null until the first initView, hence the check.
        if (topicsUIHandler != null) {
            topicsUIHandler.saveState();
        }

        super.removeView();
    }

    @Override
    public void initView(View view) {
        // The first call builds everything; once the page reports itself initialised, later calls
        // only refresh the list strategy.
        if (!isInited()) {
            Activity activity = getMainActivity();

            subscribeToRxBus();

            // The not-found label is formatted with the query known at this point;
            // onNeedUpdateSearchResults sets it again for a new query.
            String notFoundText = activity.getString(type.getNotFoundLabelId(), query);
            // Default rubric title sent with the filter params until a filter event replaces it.
            rubricTitle = activity.getString(R.string.filter_rubric_all_creativity);

            TopicsSettings settings = new TopicsSettings.Builder()
                        .notFoundText(notFoundText)
                        .withHeader()
                        .withAdvert()
                        .withNativeAds()
                        .viewMode(Settings.getTopicViewMode())
                        .customListener(new RootUiHandler.Listener() {


                        // The list's request for more items becomes a controller fetch.
                        @Override
                        public void onNeedUploading() {
                            requestController.getSearchResult();
                        }

                        @Override
                        public void onWorkOfDayClick(String title) {}

                        @Override
                        public void onAllNewsClick() {}

                        @Override
                        public void onLatestNewsClick(long franchiseId) {}

                        @Override
                        public boolean onAppendLikeButtonClick(long topicId) {
                            return false;
                        }

                        @Override
                        public boolean onDelFromFavoritesButtonClick(long topicId) {
                            return false;
                        }

                        @Override
                        public boolean onAddToFavoritesButtonClick(long topicId) {
                            return false;
                        }

                        // The viewer gets the topics without advert rows and this page's toString
                        // as its key. It sends that key back with uploading requests and close
                        // events, which uploadingRequest and viewerClosed match.
                        @Override
                        public void onItemClick(int position, EntityListTopic topic) {
                            long topicId = topic.getTopicId();
                            List<EntityListTopic> topics = topicsUIHandler.getAllWithoutAdvert();

                            getMainActivity().openFragmentForce(new TopicViewerFragment(topicId, JournalSearchResultPage.this.toString(), topics, false, true));

                        }
                   })
                   .build();

            // Phones get TopicsUIStrategy and other devices get RootUIStrategy; both override
            // getView to return the page's current view instead of the one passed at construction.
            if (CommonUtils.isPhone(getContext())) {
                topicsUIHandler = new TopicsUIStrategy(mFragment, getView(), settings, false) {
                    @Override
                    public View getView() {
                        return JournalSearchResultPage.this.getView();
                    }
                };
            } else {
                topicsUIHandler = new RootUIStrategy(mFragment, getView(), settings, false) {
                    @Override
                    public View getView() {
                        return JournalSearchResultPage.this.getView();
                    }
                };
            }

            // The fragment shows its no-connection overlay on this event, and the request
            // controller below is still created.
            if (!NetworkUtils.isNetworkAvailable(getMainActivity())) {
                RxBus.INSTANCE.publish(JOURNAL_SEARCH_NO_CONNECTION);
            }

            requestController = new SearchResultRequestController(mFragment, query, type, new SearchResultRequestController.Listener() {

                @Override
                public void onResultReceived(EntityListTopics result) {
                    List<EntityListTopic> items = result.getTopics();
                    topicsUIHandler.getBaseTopicsUIHandler().appendItems(items, result.getTotalFound());

                    RxBus.INSTANCE.publish(TopicViewerFragment.Companion.getUPLOADING_RECEIVED(),
                            new ViewerUploadingMeta(JournalSearchResultPage.this.toString(), items));
                }

                @Override
                public void onFirstPageLoadingComplete(EntityListTopics result) {
                    notifyDataReceived(result);
                    proceedFirstPageRequest(result);
                }

                @Override
                public void onError(ServerApiException e, String error) {
                    // Only a lost network is reported; other server errors produce no event.
                    if (!NetworkUtils.isNetworkAvailable(getMainActivity())) {
                        RxBus.INSTANCE.publish(JOURNAL_SEARCH_NO_CONNECTION);
                    }
                }
            });
        } else {
            topicsUIHandler.refresh();
        }

        updateTheme();
    }

    private MainActivity getMainActivity() {
        return (MainActivity) mFragment.getActivity();
    }

    private void notifyDataReceived(EntityListTopics result) {
        // Integer.valueOf boxes the count for the bus; the fragment unboxes it in
        // buildPageBySearchCountResult.
        if (type == TopicType.ALL) {
            RxBus.INSTANCE.publish(TOTAL_SEARCH_COUNT_RESULT, Integer.valueOf(result.getTotalFound()));
        }
    }

    private void proceedFirstPageRequest(EntityListTopics result) {
        topicsUIHandler.getBaseTopicsUIHandler().detectListStateAfterFirstLoading(result.getTopics(), result.getTotalFound());
        topicsUIHandler.updateTotalFound(result.getTotalFound());
    }

    //region Filter

    public FilterParams getFilterParams() {
        // Before the controller exists, the sort and creativity ids default to 0. The event id is
        // this page's toString so onFilterApplied can pick out its own events, and publications is
        // true only for the PUBLICATION type.
        FilterParams params = new FilterParams();
        params.setSortingId(requestController != null ? requestController.getSortingId() : 0);
        params.setCreativityId(requestController != null ? requestController.getCreativityId() : 0L);
        params.setFilterEventId(toString());
        params.setRubricTitle(rubricTitle);
        params.setPublications(type == TopicType.PUBLICATION);
        return params;
    }

    //endregion

    //region RxBus

    public final void onNeedUpdateSearchResults(String query) {
        // The view may be absent, so the label is updated only when it is found; the list sort is
        // applied before the controller starts the new query.
        TextView notFoundLabel = getView() != null ? getView().findViewById(R.id.tab_items_not_found) : null;
        if (notFoundLabel != null) {
            notFoundLabel.setText(getMainActivity().getString(type.getNotFoundLabelId(), query));
        }
        topicsUIHandler.getBaseTopicsUIHandler().applySort();
        requestController.applyNewQuery(query);
    }

    /**
     * Like, comment and favorite events carry a topic id and reach every page unfiltered; each
     * handler forwards the id to the list's user interaction.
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
        topicsUIHandler.getUserInteraction().removeFavorite(topicId.longValue());
    }

    public final void onFilterApplied(final FilterParams params) {
        // filter_event goes to every page and to the fragment; a page acts only when the event id
        // equals its own toString, as set in getFilterParams.
        if (!params.getFilterEventId().equals(toString())) return;

        rubricTitle = params.getTitle();
        topicsUIHandler.applySort();
        requestController.applySort(params.getSortingId(), params.getCreativityId());
    }

    public final void updateTopicViewMode(TopicViewMode viewMode) {
        topicsUIHandler.updateViewMode(viewMode);
    }

    public final void uploadingRequest(String key) {
        // Uploading requests from the viewer are matched by the key handed over when it was
        // opened.
        if (!key.equals(toString())) return;

        requestController.getSearchResult();
    }

    public final void viewerClosed(ViewerClosedMeta data) {
        if (!data.getKey().equals(toString())) return;

        // Scrolls the list to the topic id carried by the close event.
        topicsUIHandler.scrollToTopic(data.getTopicId());
    }

    private void subscribeToRxBus() {
        JournalSearchResultPage page = this;
        // Subscribed on the first initView, so events sent before that are not seen by this page.
        rxBusSession.listen(JOURNAL_SEARCH_RESULT_TAB_QUERY, this::onNeedUpdateSearchResults)
                .listen("comment_appended", this::appendComment)
                .listen("comment_removed", this::removeComment)
                .listen("append_like", this::appendLike)
                .listen("remove_like", this::removeLike)
                .listen("append_favorite", this::appendFavorite)
                .listen("remove_favorite", this::removeFavorite)
                .listen("filter_event", this::onFilterApplied)
                .listen("topic_view_mode_switched", this::updateTopicViewMode)
                .listen(TopicViewerFragment.Companion.getUPLOADING_REQUEST(), this::uploadingRequest)
                .listen(TopicViewerFragment.Companion.getVIEWER_CLOSED(), this::viewerClosed)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> page.updateTheme());
    }

    //endregion

    private void updateTheme() {
        View v = getView();
        // With no view there is nothing to recolour; the session can deliver theme changes while
        // the page has no view.
        if (v != null) {
            v.findViewById(R.id.some_topic_container).setBackgroundColor(theme.delegate.getBackgroundColor());
            v.findViewById(R.id.progress_overlay).setBackgroundColor(theme.delegate.getBackgroundColor());
            ((TextView) v.findViewById(R.id.tab_items_not_found)).setTextColor(theme.delegate.getTitleFontColor());

            RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
            recyclerView.setBackgroundColor(theme.delegate.getBackgroundColor());

            if (recyclerView.getAdapter() != null) {
                // Rows are rebound so they pick up the new colours.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // interruptRequestThread is called only when a controller was built, which happens on the
        // first initView.
        rxBusSession.dispose();

        if (requestController != null) {
            requestController.interruptRequestThread();
        }
        super.onDestroy();
    }
}
