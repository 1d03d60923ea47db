/*
 * One tab of the favorites screen. On the first initView it builds a remove handler, a list UI
 * strategy and a request controller for one favorite type, and subscribes this page to app-wide
 * RxBus events. Pages loaded by the request controller flow into the UI strategy and are
 * re-published for an open topic viewer. Taps go through the remove handler. A removal is
 * broadcast so every tab, including this one, drops the same topic. The three helpers call each
 * other through listeners, so bus handlers and callbacks expect initView to have finished building
 * all of them.
 */
package ru.zentevia.zhurnal.activity.favorite;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.favorite.removal.FavoriteRemoveHandler;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.ListPresentationStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.RootUIStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.TopicsUIStrategy;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsData;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;

@FragmentLayout(R.layout.fragment_some_topic_list)
public class FavoriteTabPage extends ViewPagerPage {

    /**
     * Bus key handled by onTopicAppendedFavorite, which adds the published topic to matching tabs.
     */
    public static final String TOPIC_APPENDED_FAVORITE_AS_LIST_ITEM = "append_topic_to_favorites_list";
    /**
     * Bus key published by FavoriteTabUtils whenever the pager changes page; each page ends its
     * action mode on it.
     */
    public static final String DISABLE_ACTION_MODE = "disable_action_mode";
    /**
     * Bus key published by this page when a topic leaves one tab; every page, the sender included,
     * answers it in onRemoveSameTopicFromDifferentTabs.
     */
    public static final String REMOVE_SAME_TOPIC_FROM_DIFFERENT_TABS = "remove_same_topic_from_different_tabs";

    /**
     * Holds every subscription made in subscribeToRxBus; onDestroy disposes it so the page stops
     * reacting to events.
     */
    private RxBusSession rxBusSession = new RxBusSession();
    private FavoriteRemoveHandler removeHandler;
    private final RichFragment mFragment;
    private ListPresentationStrategy topicsUIHandler;
    private FavoriteRequestController requestController;
    /**
     * Numeric type as used by FavoriteTopicType; getFavoriteTypeByNumber maps unknown numbers to
     * ALL.
     */
    private int topicType;
    @Inject
    RootTheme theme;

    /**
     * The fragment must already be attached to an activity, because its application is read here
     * to inject theme.
     */
    public FavoriteTabPage(RichFragment fragment, int topicType) {
        this.topicType = topicType;
        this.mFragment = fragment;

        App app = (App) (fragment.getActivity().getApplication());
        app.getAppThemeComponent().inject(this);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public Activity getActivity() {
        return mFragment.getActivity();
    }

    @Override
    public void initView(final View rootView) {

        // Only the first call builds everything; later calls only refresh the existing UI
        // strategy.
        if (!isInited()) {

            // Subscribing only inside this branch keeps repeated initView calls from adding
            // duplicate listeners.
            subscribeToRxBus();

            FavoriteTopicType favoriteTopicType = FavoriteTopicType.getFavoriteTypeByNumber(topicType);
            int notFoundLabelId = favoriteTopicType.getNotFoundLabelId();

            String notFoundText = "";
            if (getActivity() != null){
                notFoundText = getActivity().getString(notFoundLabelId);
            }

            // These callbacks read topicsUIHandler and requestController, which are assigned
            // further down in this method.
            removeHandler = new FavoriteRemoveHandler(mFragment, new FavoriteRemoveHandler.JournalFavoriteRemoveListener() {
                @Override
                public void onNeedNotifyAdapterItemChanged(int position) {
                    topicsUIHandler.notifyItemChanged(position);
                }

                @Override
                public void onNeedPerformUpdateFavoriteTopic(EntityListTopic topic) {
                    requestController.performUpdateFavoriteTopic(topic);
                }

                @Override
                public void onItemRemoved(EntityListTopic topic) {
                    // Passes false, so receiving tabs only drop the item and do not refresh from
                    // the server; the list's own removal path passes true.
                    notifyNeedRemoveSameTopicFromDifferentTabs(topic.getTopicId(), false);
                }

                @Override
                public void onMoveClick(int position, long topicId, int type) {
                    List<EntityListTopic> all = topicsUIHandler.getAllWithoutAdvert();
                    // The page's toString() is the key handed to the viewer; uploadingRequest and
                    // viewerClosed compare against it so only this page answers that viewer.
                    getMainActivity().openFragmentForce(new TopicViewerFragment(topicId, FavoriteTabPage.this.toString(), all, false));
                }

                @Override
                public void onStartActionMode() {
                    topicsUIHandler.changeActionModeState(true);
                }

                @Override
                public void onFinishActionMode() {
                    topicsUIHandler.changeActionModeState(false);
                }
            });
            // selected shares the remove handler's selection collection, so the list draws the
            // same items the action mode has marked.
            TopicsSettings settings = new TopicsSettings.Builder()
                    .selected(removeHandler.getSelectedItemsLink())
                    .notFoundText(notFoundText)
                    .topicType(topicType)
                    .viewMode(Settings.getTopicViewMode())
                    .extendedListener(new BaseTopicsUIHandler.ExtendedListener() {
                        @Override
                        public void onNeedUploading() {
                            requestController.getFavoriteTopics();
                        }

                        @Override
                        public void onItemClick(int position, EntityListTopic entityListTopic) {
                            removeHandler.performActionOnClick(position, entityListTopic);
                        }

                        @Override
                        public void onItemLongClick(EntityListTopic entityListTopic) {
                            removeHandler.startActionModeIfNeed(entityListTopic);
                        }

                        @Override
                        public void onTopicItemRemoved(long topicId) {
                            notifyNeedRemoveSameTopicFromDifferentTabs(topicId, true);
                        }
                    })
                    .itIsFavorite()
                    .build();

            // Phones get TopicsUIStrategy and other devices RootUIStrategy. Both override getView
            // so the strategy always reads the page's current view rather than only the one passed
            // at construction.
            if (getActivity().getResources().getBoolean(R.bool.is_phone)) {
                topicsUIHandler = new TopicsUIStrategy(mFragment, getView(), settings, true) {
                    @Override
                    public View getView() {
                        return FavoriteTabPage.this.getView();
                    }
                };
            } else {
                topicsUIHandler = new RootUIStrategy(mFragment, getView(), settings, true) {
                    @Override
                    public View getView() {
                        return FavoriteTabPage.this.getView();
                    }
                };
            }
            // When offline, the error state and the no-connection banner are set up front. The
            // request controller is still created below.
            if ( !NetworkUtils.isNetworkAvailable( getActivity() )) {

                removeHandler.updateFavoriteTopicError();
                RxBus.INSTANCE.publish("need_show_no_connection");

            }
            // Uses the resolved enum's type, so an unknown topicType requests ALL favorites.
            requestController = new FavoriteRequestController(mFragment, favoriteTopicType.getType(), new FavoriteRequestController.Listener() {
                @Override
                public void onFirstPageLoadingComplete(EntityListTopicsData entityListTopics) {

                    // Only the All tab drives the shared not-found label. The other tabs return
                    // early inside this method.
                    detectNeedShowCommonNotFoundLabel(favoriteTopicType, entityListTopics.getData().getTopics());

                    topicsUIHandler.detectListStateAfterFirstLoading(entityListTopics, false);
                    topicsUIHandler.updateTotalFound(entityListTopics.getData().getTotalFound());

                    // Announces that favorites exist only from the All tab and only when its first
                    // page is non-empty.
                    if (topicType == FavoriteTopicType.ALL.getType()) {
                        List<EntityListTopic> topics = entityListTopics.getData().getTopics();

                        if (topics != null && !topics.isEmpty()) {
                            RxBus.INSTANCE.publish("all_favorites_loaded");
                        }
                    }
                }

                @Override
                public void onTopicsReceived(EntityListTopicsData entityListTopics) {
                    List<EntityListTopic> topics = entityListTopics.getData().getTopics();
                    topicsUIHandler.updateList(entityListTopics);

                    // Each received page is sent to the viewer under this page's key, so a viewer
                    // opened from this tab can extend its list.
                    RxBus.INSTANCE.publish(
                            TopicViewerFragment.Companion.getUPLOADING_RECEIVED(),
                            new ViewerUploadingMeta(FavoriteTabPage.this.toString(), topics)
                    );
                }

                @Override
                public void onFavoriteItemRemoved(EntityListTopic topic) {
                    removeHandler.updateFavoriteTopic(topic);
                }

                @Override
                public void onError() {
                    removeHandler.updateFavoriteTopicError();
                    RxBus.INSTANCE.publish("need_show_no_connection");
                }
            });
        } else {
            topicsUIHandler.refresh();
        }

        updateTheme();
    }

    /**
     * For example, removing topic 42 from a list publishes data with topicId 42. Each tab holding
     * 42 then drops it.
     */
    private void notifyNeedRemoveSameTopicFromDifferentTabs(long topicId, boolean needPerformUploading) {
        RemoveSameTopicData data = new RemoveSameTopicData(topicId, needPerformUploading);
        RxBus.INSTANCE.publish(REMOVE_SAME_TOPIC_FROM_DIFFERENT_TABS, data);
    }

    /**
     * For the All tab, an empty first page such as size 0 publishes need_show_not_found_label. A
     * page of 3 topics publishes need_hide_info instead.
     */
    private void detectNeedShowCommonNotFoundLabel(FavoriteTopicType favoriteTopicType, List<EntityListTopic> topics) {
        if (favoriteTopicType != FavoriteTopicType.ALL) return;

        if (topics.size() <= 0) {
            RxBus.INSTANCE.publish("need_show_not_found_label");
        } else {
            RxBus.INSTANCE.publish("need_hide_info");
        }
    }

    /**
     * Rebuilds the shown list from fresh counters. Topics missing from the wrapper are kept as
     * they are. Listed topics are updated and kept only while still favorite, otherwise dropped.
     * Example: [A, B, C] with wrapper {B: not favorite, C: favorite} becomes [A, C updated]. The
     * result is written back into the list that getTopics returned, then the adapter is told the
     * whole set changed.
     */
    public final void updateFavorites( EntityListMapWrapper wrapper ) {

        List<EntityListTopic> topics = topicsUIHandler.getTopics();
        List<EntityListTopic> corrected = new ArrayList<>();

        for ( EntityListTopic topic : topics ) {

            if ( wrapper.topics.containsKey( topic.getTopicId() )) {

                EntityTopicsCounters counters = wrapper.topics.get( topic.getTopicId() );

                if ( counters.isFavorite() ) {

                    topic.update( counters );
                    corrected.add( topic );
                }

            } else {

                corrected.add( topic );
            }
        }

        topics.clear();
        topics.addAll( corrected );

        topicsUIHandler.notifyDataSetChanged();
    }

    public final void onDisableActionMode() {
        removeHandler.finishActionMode();
    }

    public final void onRemoveSameTopicFromDifferentTabs(RemoveSameTopicData removeSameTopicData) {
        // Acts only when this tab actually held the topic; otherwise the event is ignored.
        if (topicsUIHandler.removeItemWithId(removeSameTopicData.getTopicId())){
            // With uploading requested and the strategy asking for more items, the list is
            // reloaded from the server. Otherwise an emptied All tab shows the shared not-found
            // label.
            if (removeSameTopicData.isNeedPerformUploading() && topicsUIHandler.checkNeedUploading()) {
                requestController.refreshFavoriteTopics();
            } else {
                if (topicType == FavoriteTopicType.ALL.getType() && topicsUIHandler.getAllWithoutAdvert().isEmpty()){
                    RxBus.INSTANCE.publish("need_show_not_found_label");
                }
            }
        }
    }

    public final void onAppendComment( Long topicId ) {
        topicsUIHandler.getUserInteraction().appendComment( topicId );
    }

    public final void onRemoveComment( Long topicId ) {
        topicsUIHandler.getUserInteraction().removeComment( topicId );
    }

    public final void onAppendLike( Long topicId ) {
        topicsUIHandler.getUserInteraction().appendLike( topicId );
    }

    public final void onRemoveLike( Long topicId ) {
        topicsUIHandler.getUserInteraction().removeLike( topicId );
    }

    public final void onAppendFavorite( Long topicId ) {
        topicsUIHandler.getUserInteraction().appendFavorite( topicId );
    }

    /**
     * Accepts the topic on the All tab, or when content type is one below the tab type. For
     * example, PUBLICATION (4) accepts content type 3 and MASTER_CLASS (3) accepts 2.
     */
    public final void onTopicAppendedFavorite(EntityListTopic topic) {
        boolean itIsAllTab = topicType == FavoriteTopicType.ALL.getType();
        boolean contentTypeAppropriated = topic.getContentType() == topicType - 1;
        boolean itIsOwnerOfSameTopicsType = itIsAllTab || contentTypeAppropriated;

        if (itIsOwnerOfSameTopicsType) {
            // Checked before adding, so a list of 0 or 1 items hides its info overlay as the new
            // topic arrives.
            if (topicsUIHandler.getTopics().size() <= 1){
                topicsUIHandler.hideInfo();
            }
            topicsUIHandler.addCheckNotExistAlready(topic);
        }
    }

    /**
     * The size check runs after the removal. At 1 or fewer remaining items the tab shows its own
     * not-found label, and the All tab also publishes the shared one.
     */
    public final void onRemoveFavorite( Long topicId ) {
        topicsUIHandler.getUserInteraction().removeFavorite( topicId, true );

        if (topicsUIHandler.getTopics().size() <= 1) {
            if (FavoriteTopicType.getFavoriteTypeByNumber(topicType) == FavoriteTopicType.ALL){
                RxBus.INSTANCE.publish("need_show_not_found_label");
            }
            topicsUIHandler.showNotFoundLabel();
        }
    }

    public final void onDrawerOpened() {
        removeHandler.finishActionMode();
    }

    public final void updateTopicViewMode( TopicViewMode mode ) {
        topicsUIHandler.updateViewMode( mode );
    }

    public final void uploadingRequest(String key) {
        // Requests from a viewer opened by another page carry a different key and are ignored.
        if (!key.equals(toString())) return;

        requestController.getFavoriteTopics();
    }

    public final void viewerClosed(ViewerClosedMeta data) {
        if (!data.getKey().equals(toString())) return;
        topicsUIHandler.scrollToTopic(data.getTopicId());
    }

    private void subscribeToRxBus() {
        // Every event this page reacts to. Handlers use topicsUIHandler, so they assume initView
        // has built it.
        rxBusSession
                .listen("refresh_favorites", this::updateFavorites)
                .listen(FavoriteTabPage.DISABLE_ACTION_MODE, this::onDisableActionMode)
                .listen(FavoriteTabPage.REMOVE_SAME_TOPIC_FROM_DIFFERENT_TABS, this::onRemoveSameTopicFromDifferentTabs)
                .listen("comment_appended", this::onAppendComment)
                .listen("comment_removed", this::onRemoveComment)
                .listen("append_like", this::onAppendLike)
                .listen("remove_like", this::onRemoveLike)
                .listen("append_favorite", this::onAppendFavorite)
                .listen(FavoriteTabPage.TOPIC_APPENDED_FAVORITE_AS_LIST_ITEM, this::onTopicAppendedFavorite)
                .listen("remove_favorite", this::onRemoveFavorite)
                .listen("topic_view_mode_switched", this::updateTopicViewMode)
                .listen(TopicViewerFragment.Companion.getUPLOADING_REQUEST(), this::uploadingRequest)
                .listen(TopicViewerFragment.Companion.getVIEWER_CLOSED(), this::viewerClosed)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> {
                    updateTheme();
                });
    }

    /**
     * Does nothing before the view exists. Otherwise it recolors the list, progress overlay and
     * not-found text from the current theme and rebinds rows so they pick up the colors.
     */
    private void updateTheme() {
        View view = getView();
        if (view == null) return;
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setBackgroundColor(theme.getDelegate().getBackgroundColor());
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
        View progress = view.findViewById(R.id.progress_overlay);
        progress.setBackgroundColor(theme.getDelegate().getBackgroundColor());
        TextView noData = view.findViewById(R.id.tab_items_not_found);
        noData.setBackgroundColor(theme.getDelegate().getBackgroundColor());
        noData.setTextColor(theme.getDelegate().getTitleFontColor());
    }

    @Override
    public void onDestroy() {
        rxBusSession.dispose();
        // requestController is null when initView never ran, hence the check.
        if (requestController != null) {
            requestController.interruptRequestThread();
        }
        super.onDestroy();
    }

    @Override
    public void removeView() {
        // Saves list state before the view goes away; null when the page was never initialized.
        if ( topicsUIHandler != null ) {
            topicsUIHandler.saveState();
        }
        super.removeView();
    }
}
