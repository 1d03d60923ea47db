/*
 * Shows a filterable list of master-class topics and keeps it in step with other screens over
 * RxBus. The first onActivityCreated builds everything once: theme injection, bus subscriptions,
 * the no-connection overlay, app indexing, the filter, a MasterClassesHandler that loads data, and
 * a list strategy picked by screen type. Later view recreations reuse the cached rootView and only
 * refresh. Loaded data flows from the handler's Listener into the list strategy and on to the
 * topic viewer. toString() serves as this instance's key, so filter, upload and viewer-closed
 * events meant for other instances are ignored.
 */
package ru.zentevia.zhurnal.activity.masterclasses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.ListPresentationStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.RootUIStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.TopicsUIStrategy;
import ru.zentevia.zhurnal.activity.root.RootUiHandler;
import ru.zentevia.zhurnal.activity.search.result.TopicType;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.result.rubric.RubricSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.rubric.EntityTabSearch;
import ru.zentevia.zhurnal.activity.search.rubric.SearchFragment;
import ru.zentevia.zhurnal.activity.search.rubric.SearchTabFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topics.list.EntityTopicListData;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.MenuUtils;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;

import server.ServerApiException;

@FragmentLayout(R.layout.fragment_master_classes)
@FragmentMenu(R.menu.menu_master_class)
@FragmentMeta(analytic = R.string.master_classes_analytics_name, name = R.string.master_classes_fragment_name)
public class MasterClassesFragment extends RichFragment {

    /**
     * Filled by the theme component in onActivityCreated; read by the filter and by updateTheme.
     */
    @Inject
    RootTheme rootTheme;

    /**
     * Title of the selected rubric, defaulting to the all-creativity label; passed to the filter
     * and to rubric indexing.
     */
    private String rubricTitle;

    private static final long OPEN_FRAGMENT_DELAY = 500;

    private NoConnection mNoConnection;

    private Filter mFilter;

    private RxBusSession rxBusSession = new RxBusSession();

    /**
     * Current sort and rubric; they start from the constructor and are replaced by each accepted
     * filter event.
     */
    private int sortingId;

    private long creativityId;

    private MasterClassesAppIndexingHandler appIndexingHandler;

    private View rootView;

    /**
     * Set after the first onActivityCreated, so view inflation and setup happen once per fragment
     * instance.
     */
    private boolean mIsInit;

    private MasterClassesHandler mMasterClassesHandler;

    private ListPresentationStrategy mListPresentationStrategy;

    private SwipeRefreshLayoutHandler swipeRefreshLayoutHandler;

    public MasterClassesFragment() {
    }

    /**
     * creativityId arrives as an int and is widened to the long field.
     */
    public MasterClassesFragment(int sortingId, int creativityId) {
        this.sortingId = sortingId;
        this.creativityId = creativityId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only before first setup; afterwards the saved rootView is returned so the list
        // and filter keep their views. Saved state is not passed to super.
        if (!mIsInit) {
            rootView = super.onCreateView(inflater, container, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated on every activity creation against the current view; a pull triggers a
        // refreshing update. The lambda reads mMasterClassesHandler only when it fires, after
        // setup has assigned it.
        swipeRefreshLayoutHandler = new SwipeRefreshLayoutHandler(getView(), () -> mMasterClassesHandler.update(true));
        if (!mIsInit) {
            // Must be set before getArgumentsByParams runs below, or the filter would get a null
            // title.
            this.rubricTitle = getString(R.string.filter_rubric_all_creativity);
            subscribeToRxBus();
            ((App) getActivity().getApplication()).getAppThemeComponent().inject(this);
            mNoConnection = new NoConnection(this);
            // Shows the overlay up front when there is no network; load errors show it later
            // through onError.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) mNoConnection.showNoConnection();
            appIndexingHandler = new MasterClassesAppIndexingHandler(this);
            // The filter starts from the constructor's sort and rubric and from this fragment's
            // key.
            mFilter = new Filter(this, getArgumentsByParams());
            mFilter.setTheme(rootTheme);
            // The listener callbacks reference mListPresentationStrategy, which is assigned
            // further down in this same call.
            mMasterClassesHandler = new MasterClassesHandler(this, sortingId, creativityId,
                    new MasterClassesHandler.Listener() {
                        @Override
                        public void onTopicListReceived(EntityTopicListData listData) {
                            swipeRefreshLayoutHandler.disableRefreshing();
                            List<EntityListTopic> list = listData.getData().getTopics();
                            mListPresentationStrategy.updateList(listData);
                            // Each received batch also goes to the topic viewer, tagged with this
                            // fragment's key so a viewer opened from this list can match it.
                            RxBus.INSTANCE.publish(TopicViewerFragment.Companion.getUPLOADING_RECEIVED(),
                                    new ViewerUploadingMeta(MasterClassesFragment.this.toString(), list));
                        }

                        @Override
                        public void onFirstLoadingComplete(EntityTopicListData listData, boolean isRefresh) {
                            // The first load lets the strategy settle the list state, with
                            // isRefresh telling it whether this load was a refresh.
                            mListPresentationStrategy.detectListStateAfterFirstLoading(listData, isRefresh);
                            swipeRefreshLayoutHandler.disableRefreshing();
                        }

                        @Override
                        public void onError(ServerApiException e, String message) {
                            swipeRefreshLayoutHandler.disableRefreshing();
                            mNoConnection.showNoConnection();
                        }

                    });
            String notFoundLabel = getActivity().getString(R.string.topics_not_found_label);
            // Settings shared by both strategies: not-found text, adverts, native ads, the stored
            // view mode and the click listener below.
            TopicsSettings settings = new TopicsSettings.Builder()
                    .notFoundText(notFoundLabel)
                    .withAdvert()
                    .withNativeAds()
                    .viewMode(Settings.getTopicViewMode())
                    .customListener(new RootUiHandler.Listener() {
                        @Override
                        public void onNeedUploading() {
                            // A need-uploading signal from the list calls update(false), the same
                            // call uploadingRequest makes; filter changes and swipes use
                            // update(true).
                            mMasterClassesHandler.update(false);
                        }

                        @Override
                        public void onItemClick(int position, EntityListTopic entityListTopic) {
                            long topicId = entityListTopic.getTopicId();
                            // The viewer gets the list without advert entries plus this fragment's
                            // key, which it later sends back in UPLOADING_REQUEST and
                            // VIEWER_CLOSED events.
                            List<EntityListTopic> listTopics = mListPresentationStrategy.getAllWithoutAdvert();
                            ((MainActivity) getActivity())
                                    .openFragmentForce(new TopicViewerFragment(topicId, MasterClassesFragment.this.toString(),
                                            listTopics, false, true));
                        }

                        // The remaining callbacks do nothing here, and the button handlers return
                        // false.
                        @Override
                        public void onAllNewsClick() {

                        }

                        @Override
                        public void onWorkOfDayClick(String creativityGalleryUrl) {

                        }

                        @Override
                        public void onLatestNewsClick(long entityObjectId) {

                        }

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
                    })
                    .build();
            // The is_phone resource picks TopicsUIStrategy for phones and RootUIStrategy
            // otherwise; both get the same settings.
            if (getActivity().getResources().getBoolean(R.bool.is_phone)) {
                mListPresentationStrategy = new TopicsUIStrategy(this, getView(), settings, false);
            } else {
                mListPresentationStrategy = new RootUIStrategy(this, getView(), settings, false);
            }
        } else {
            // On view recreation only the existing strategy and filter are refreshed; nothing is
            // rebuilt or resubscribed.
            mListPresentationStrategy.refresh();
            mFilter.refresh();
        }
        mIsInit = true;
        // Runs on both paths, so colors match the current theme after every recreation.
        updateTheme();
    }

    @Override
    public void onDestroyView() {
        // The strategy may be null if the view goes before setup; otherwise its state is saved
        // while rootView is kept for reuse.
        if (mListPresentationStrategy != null) mListPresentationStrategy.saveState();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.master_class_view_mode);
        // Sets the view-mode item's initial look.
        MenuUtils.initViewModeMenuItem(getContext(), item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                mFilter.call();
                break;
            case R.id.menu_search:
                ((MainActivity) getActivity()).openFragmentForce(new SearchFragment());
                break;
            case R.id.master_class_view_mode:
                // Toggles and persists the mode, logs it, swaps the icon and broadcasts it; this
                // fragment receives the broadcast in switchViewMode like any other subscriber.
                TopicViewMode viewMode = Settings.switchTopicViewMode();
                AnalyticsActions.sendTopicViewModeChanged(viewMode, R.string.master_classes_fragment_name);
                item.setIcon(viewMode == TopicViewMode.LIST ? R.drawable.ic_view_mode_list : R.drawable.ic_view_mode_block);
                RxBus.INSTANCE.publish("topic_view_mode_switched", viewMode);
                break;
        }
        // super is called for every item, whether handled above or not.
        return super.onOptionsItemSelected(item);
    }

    private FilterParams getArgumentsByParams() {
        FilterParams filterParams = new FilterParams();
        filterParams.setSortingId(sortingId);
        filterParams.setCreativityId(creativityId);
        // The fragment's own key lets onFilterApplied drop filter events meant for other
        // fragments.
        filterParams.setFilterEventId(toString());
        filterParams.setRubricTitle(rubricTitle);
        return filterParams;
    }

    /**
     * Both searches open their result fragment after OPEN_FRAGMENT_DELAY instead of at once.
     */
    private void performJournalSearch(EntityTabSearch event) {
        ((MainActivity) getActivity())
                .openFragmentForceWithDelay(new JournalSearchResultFragment(event.getQuery()), OPEN_FRAGMENT_DELAY);
    }

    private void performMasterClassSearch(EntityTabSearch event) {
        ((MainActivity) getActivity())
                .openFragmentForceWithDelay(new RubricSearchResultFragment(event.getQuery(), TopicType.MASTER_CLASS),
                        OPEN_FRAGMENT_DELAY);
    }

    /**
     * Called once, during first setup; every listener stays active until onDestroy disposes the
     * session, even while the view is gone.
     */
    private void subscribeToRxBus() {
        rxBusSession
                .listen("topic_view_mode_switched", this::switchViewMode)
                .listen("filter_event", this::onFilterApplied)
                .listen("need_perform_search", this::performSearch)
                .listen(TopicViewerFragment.Companion.getUPLOADING_REQUEST(), this::uploadingRequest)
                .listen(TopicViewerFragment.Companion.getVIEWER_CLOSED(), this::viewerClosed)
                .listen("comment_appended", this::appendComment)
                .listen("comment_removed", this::removeComment)
                .listen("append_like", this::appendLike)
                .listen("remove_like", this::removeLike)
                .listen("append_favorite", this::appendFavorite)
                .listen("remove_favorite", this::removeFavorite)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), this::updateTheme);
    }

    public final void switchViewMode(TopicViewMode viewMode) {
        mListPresentationStrategy.updateViewMode(viewMode);
    }

    public final void onFilterApplied(FilterParams filterParams) {
        // Events from other instances' filters carry another key and are ignored.
        if (!filterParams.getFilterEventId().equals(toString())) return;
        rubricTitle = filterParams.getTitle();
        sortingId = filterParams.getSortingId();
        creativityId = filterParams.getCreativityId();
        mFilter.hide();
        // performRubricIndexing skips a zero rubric or an empty title, so choosing the
        // all-creativity rubric indexes nothing.
        appIndexingHandler.performRubricIndexing(creativityId, rubricTitle);
        // The handler gets the new ids before applySort and the refreshing update(true), so the
        // reload uses them; picking rubric 42 indexes and requests rubric 42.
        mMasterClassesHandler.changeSortingAndRubrics(sortingId, creativityId);
        mListPresentationStrategy.applySort();
        mMasterClassesHandler.update(true);
    }

    public final void performSearch(EntityTabSearch event) {
        // type 0 is a journal search, anything else searches master classes
        if (event.getType() == SearchTabFragment.SEARCH_TYPE_GLOBAL) {
            performJournalSearch(event);
        } else {
            performMasterClassSearch(event);
        }
    }

    public final void uploadingRequest(String initiatorName) {
        // Only the viewer opened from this list, sending this key, triggers another non-refresh
        // load.
        if (!initiatorName.equals(toString())) return;
        mMasterClassesHandler.update(false);
    }

    public final void viewerClosed(ViewerClosedMeta meta) {
        if (!meta.getKey().equals(toString())) return;
        // Scrolls the list back to the topic the viewer was showing when it closed.
        mListPresentationStrategy.scrollToTopic(meta.getTopicId());
    }

    /**
     * Comment, like and favorite events carry no key, so every instance updates its copy of the
     * topic through the strategy's user interaction.
     */
    public final void appendComment(Long topicId) {
        mListPresentationStrategy.getUserInteraction().appendComment(topicId);
    }

    public final void removeComment(Long topicId) {
        mListPresentationStrategy.getUserInteraction().removeComment(topicId);
    }

    public final void appendLike(Long topicId) {
        mListPresentationStrategy.getUserInteraction().appendLike(topicId);
    }

    public final void removeLike(Long topicId) {
        mListPresentationStrategy.getUserInteraction().removeLike(topicId);
    }

    public final void appendFavorite(Long topicId) {
        mListPresentationStrategy.getUserInteraction().appendFavorite(topicId);
    }

    public final void removeFavorite(Long topicId) {
        mListPresentationStrategy.getUserInteraction().removeFavorite(topicId);
    }

    public void updateTheme() {
        // The null checks let this run with whatever parts are already built; it is called from
        // onActivityCreated and on each theme-change event.
        if (mListPresentationStrategy != null) {
            // Makes the list redraw its items with the new theme.
            mListPresentationStrategy.getBaseTopicsUIHandler().notifyDataSetChanged();
        }
        if (rootView != null) {
            rootView.findViewById(R.id.master_classes_parent_layout).setBackgroundColor(rootTheme.delegate.getBackgroundColor());
            rootView.findViewById(R.id.no_connection_overlay).setBackgroundColor(rootTheme.delegate.getBackgroundColor());
            ((TextView) rootView.findViewById(R.id.text_info)).setTextColor(rootTheme.delegate.getTitleFontColor());
            rootView.findViewById(R.id.progress_overlay).setBackgroundColor(rootTheme.delegate.getProgressColor());
            ((TextView) rootView.findViewById(R.id.tab_items_not_found)).setTextColor(rootTheme.delegate.getTitleFontColor());
            rootView.findViewById(R.id.recycler_view).setBackgroundColor(rootTheme.delegate.getBackgroundColor());
            RecyclerView drawerFilter = rootView.findViewById(R.id.drawer_filter);
            drawerFilter.setBackgroundColor(rootTheme.delegate.getCardViewBackgroundColor());
            // The filter drawer's adapter may not be set yet; when it is, its rows are redrawn.
            if (drawerFilter.getAdapter() != null)
                drawerFilter.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes every bus listener and stops the handler's request thread; the handler is null
        // if setup never ran.
        rxBusSession.dispose();
        if (mMasterClassesHandler != null) mMasterClassesHandler.interruptRequestThread();
        super.onDestroy();
    }
}
