/*
 * Lists the topics saved for offline reading, paged in from the local database through
 * OfflineReadDatabaseHandler and drawn by a phone or tablet ListPresentationStrategy.
 * OfflineRemoveHandler owns selection and action mode; removing topics deletes them through the
 * database handler and starts OfflineService with a delete task. RxBus events from the topic
 * viewer and other screens keep the list's favorites, likes, comments, view mode and network state
 * current. The viewer asks this fragment for more pages and reports its closing by matching this
 * fragment's toString() key. All setup runs once per instance in onActivityCreated, and the cached
 * root view is handed back on later onCreateView calls, so handlers built against it stay valid.
 */
package ru.zentevia.zhurnal.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.offline.removal.OfflineRemoveHandler;
import ru.zentevia.zhurnal.activity.offline.removal.OfflineRemoveHandlerCallback;
import ru.zentevia.zhurnal.activity.offline.removal.OfflineRemoveMeta;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.ListPresentationStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.RootUIStrategy;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.TopicsUIStrategy;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopic;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.MemoryType;
import ru.zentevia.zhurnal.service.OfflineService;
import ru.zentevia.zhurnal.service.OfflineTask;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.MenuUtils;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;

/**
 * The annotations name the layout, the options menu and the screen and analytics name strings for
 * this screen.
 */
@FragmentLayout(value = R.layout.fragment_offline_read)
@FragmentMenu(R.menu.menu_offline_read)
@FragmentMeta(name = R.string.offline_read_screen_name, analytic = R.string.offline_read_analytic_name)
public class OfflineReadFragment extends RichFragment {

    /**
     * Chosen in onActivityCreated as TopicsUIStrategy on phones and RootUIStrategy otherwise; it
     * stays null until then, which is why onDestroyView checks it.
     */
    private ListPresentationStrategy topicsUIHandler;
    private OfflineReadDatabaseHandler databaseHandler;
    private OfflineRemoveHandlerCallback removeHandler;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set after the first onActivityCreated and never cleared, so later calls only refresh the
     * existing handlers.
     */
    private boolean isInit;
    /**
     * Holds every bus subscription; it is disposed in onDestroy rather than onDestroyView, so
     * events keep arriving while the view is detached.
     */
    private RxBusSession rxBusSession = new RxBusSession();
    /**
     * The root view from the first onCreateView, kept for the fragment's whole lifetime.
     */
    private View mView;

    /**
     * Assigned by the injection call in onActivityCreated, before updateTheme first reads it.
     */
    @Inject
    public RootTheme theme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; after a back-stack return the same view is returned, so the
        // strategies and refresh layout that hold references into it keep working.
        if (mView == null) {
            mView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the theme is injected before updateTheme runs below, and
        // removeHandler must exist before the settings builder takes its selection set.
        if (!isInit) {
            ((App) getActivity().getApplication()).getAppThemeComponent().inject(this);
            subscribeToRxBus();
            initRefreshLayout(getView());
            // Passed into the list settings as the offline flag at construction; later changes
            // come through onNetworkStateChanged.
            boolean isOffline = !CommonUtils.isNetworkAvailable(getContext());
            removeHandler = new OfflineRemoveHandler(this, new OfflineRemoveHandler.Listener() {
                @Override
                public void onNeedNotifyAdapterItemChanged(int position) {
                    topicsUIHandler.notifyItemChanged(position);
                }

                @Override
                public void onNeedRemoveTopicsFromDatabase(List<EntityListTopic> items) {
                    // The removal metas are built first because getTopicsForRemoving reads each
                    // topic's memory type from TopicsDatabase by id.
                    ArrayList<OfflineRemoveMeta> topicsForRemoving = getTopicsForRemoving(items);
                    databaseHandler.removeSavedTopicsFromDatabase(items);
                    startOfflineServiceForRemoving(topicsForRemoving);
                }

                @Override
                public void onMoveClick(int position, long topicId, int memoryType) {
                    // The viewer gets the list without ad items, plus this fragment's toString()
                    // as the key it uses in its UPLOADING_REQUEST and VIEWER_CLOSED events.
                    List<EntityListTopic> list = topicsUIHandler.getAllWithoutAdvert();
                    ((MainActivity) getActivity()).openFragmentForce(new TopicViewerFragment(topicId, OfflineReadFragment.this.toString(), list, true));
                }

                @Override
                public void onStartActionMode() {
                    // Lets the list switch its items into or out of selection mode while the
                    // action mode is active.
                    topicsUIHandler.changeActionModeState(true);
                }

                @Override
                public void onFinishActionMode() {
                    topicsUIHandler.changeActionModeState(false);
                }
            });
            // The selected set is passed by reference from removeHandler, so the list and the
            // removal handler see the same selection.
            String notFoundText = getString(R.string.offline_topics_not_found_label);
            TopicsSettings settings = new TopicsSettings.Builder()
                    .notFoundText(notFoundText)
                    .selected(removeHandler.getSelectedItemsLink())
                    .withNativeAds()
                    .offline(isOffline)
                    .viewMode(Settings.getTopicViewMode())
                    .extendedListener(new BaseTopicsUIHandler.ExtendedListener() {
                        @Override
                        public void onItemClick(int position, EntityListTopic topic) {
                            // Clicks go to removeHandler, which chooses between changing the
                            // selection and opening the topic.
                            removeHandler.performActionOnClick(position, topic);
                        }

                        @Override
                        public void onTopicItemRemoved(long topicId) {
                        }

                        @Override
                        public void onItemLongClick(EntityListTopic topic) {
                            removeHandler.startActionModeIfNeed(topic);
                        }

                        @Override
                        public void onNeedUploading() {
                            // Raised when the list needs another page; the database handler
                            // answers through onTopicListReceived.
                            databaseHandler.update(OfflineReadFragment.this);
                        }
                    })
                    .build();
            // Phones and larger screens get different list strategies built over the same settings
            // and root view.
            if (CommonUtils.isPhone(getContext())) {
                topicsUIHandler = new TopicsUIStrategy(this, getView(), settings,false);
            } else {
                topicsUIHandler = new RootUIStrategy(this, getView(), settings,false);
            }
            databaseHandler = new OfflineReadDatabaseHandler(this, new OfflineReadDatabaseHandler.Listener() {
                @Override
                public void onTopicListReceived(List<EntityListTopic> topicList, int totalFound) {
                    // Each appended page is also published to an open viewer under this fragment's
                    // key, so a viewer opened from here can extend its own list.
                    topicsUIHandler.getBaseTopicsUIHandler().appendItems(topicList, totalFound);
                    // Each listener callback that ends a load, including onError, stops the
                    // pull-to-refresh spinner.
                    mRefreshLayout.setRefreshing(false);
                    RxBus.INSTANCE.publish(
                            TopicViewerFragment.Companion.getUPLOADING_RECEIVED(),
                            new ViewerUploadingMeta(OfflineReadFragment.this.toString(), topicList)
                    );
                }

                @Override
                public void onFirstLoadingComplete(List<EntityListTopic> topicList, int totalFound, boolean clearList) {
                    topicsUIHandler.getBaseTopicsUIHandler().detectListStateAfterFirstLoading(topicList, totalFound, clearList);
                    mRefreshLayout.setRefreshing(false);
                    // The offline help is offered only once at least one saved topic exists; the
                    // handler does its work in its constructor, so the object is not kept.
                    if (topicList != null && !topicList.isEmpty()) {
                        new OfflineReadPresentationHandler((MainActivity)getActivity());
                    }
                }

                @Override
                public void onItemRemoved(EntityListTopic removedTopic) {
                    topicsUIHandler.removeItemWithId(removedTopic.getTopicId());
                }

                @Override
                public void onRemovingCompleted() {
                    // Called after deletion finishes so that removeHandler can clear its selection
                    // state.
                    removeHandler.selectedItemsRemoved();
                }

                @Override
                public void onError() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // On a repeat call the view and handlers already exist, so the list is only refreshed.
            topicsUIHandler.refresh();
        }
        isInit = true;
        // Runs on every call, so a theme change made while the view was gone is applied.
        updateTheme();
    }

    /**
     * Pull-to-refresh is enabled only while the network is available. With an empty list the
     * spinner stops at once; if databaseHandler.refresh returns false it stops too, otherwise a
     * database listener callback stops it.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = view.findViewById(R.id.swipe_refresh_topics_list);
        changeSwipeRefreshLayoutState(NetworkUtils.isNetworkAvailable(getContext()));
        mRefreshLayout.setColorSchemeResources(R.color.primary_dark_color);
        mRefreshLayout.setOnRefreshListener(() -> {
            List<EntityListTopic> data = topicsUIHandler.getTopics();
            if (data.size() == 0) {
                mRefreshLayout.setRefreshing(false);
                return;
            }
            if (!databaseHandler.refresh(data, getActivity())) {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void changeSwipeRefreshLayoutState(boolean isEnabled) {
        mRefreshLayout.setEnabled(isEnabled);
    }

    /**
     * Removal of stored content runs in OfflineService, with the metas under "topics_for_removing"
     * and the task under "task".
     */
    private void startOfflineServiceForRemoving(ArrayList<OfflineRemoveMeta> metas) {
        Intent serviceIntent = new Intent(getActivity(), OfflineService.class);
        serviceIntent.putExtra("topics_for_removing", metas);
        serviceIntent.putExtra("task", OfflineTask.DELETE_TOPIC);
        getActivity().startService(serviceIntent);
    }

    /**
     * One meta per topic, in list order: for two selected topics there are two metas, each with
     * the topic id and the stored memory type. The database stores that type as an index into
     * MemoryType.values().
     */
    private ArrayList<OfflineRemoveMeta> getTopicsForRemoving(List<EntityListTopic> topicList) {
        ArrayList<OfflineRemoveMeta> metaList = new ArrayList<>();
        for (EntityListTopic topic : topicList) {
            OfflineRemoveMeta meta = new OfflineRemoveMeta();
            meta.setTopicId(topic.getTopicId());
            EntityDatabaseTopic databaseTopic = TopicsDatabase.getTopicById(topic.getTopicId());
            meta.setMemoryType(MemoryType.values()[databaseTopic.getMemoryType()]);
            metaList.add(meta);
        }
        return metaList;
    }

    private void subscribeToRxBus() {
        // The string keys must match what publishers send. "topic_view_mode_switched" is also
        // published by this fragment in onOptionsItemSelected, so its own list switches through
        // the bus like any other listener.
        rxBusSession
                .listen("topic_view_mode_switched", this::switchViewMode)
                .listen(TopicViewerFragment.Companion.getUPLOADING_REQUEST(), this::uploadingRequest)
                .listen(TopicViewerFragment.Companion.getVIEWER_CLOSED(), this::viewerClosed)
                .listen("append_favorite", this::appendFavorite)
                .listen("remove_favorite", this::removeFavorite)
                .listen("append_like", this::onAppendLike)
                .listen("comment_appended", this::onAppendComment)
                .listen("network_state_changed", this::onNetworkStateChanged)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), this::updateTheme);
    }

    private void updateTheme() {
        // Returns null when the view is absent; because subscriptions outlive the view, a theme
        // event can arrive then and is ignored.
        View root = getView();
        if (root != null) {
            TextView topicNotFound = root.findViewById(R.id.tab_items_not_found);
            topicNotFound.setTextColor(theme.getDelegate().getTitleFontColor());

            root.setBackgroundColor(theme.getDelegate().getBackgroundColor());
            View overlay = root.findViewById(R.id.progress_overlay);
            overlay.setBackgroundColor(theme.getDelegate().getBackgroundColor());

            RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
            recyclerView.setBackgroundColor(theme.getDelegate().getBackgroundColor());
            if (recyclerView.getAdapter() != null) {
                // Rebinds visible items so they pick up the new theme colors.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public final void switchViewMode(TopicViewMode viewMode) {
        topicsUIHandler.updateViewMode(viewMode);
    }

    public final void uploadingRequest(String key) {
        // Answers only requests from a viewer opened by this fragment, which carry its toString()
        // key.
        if (!key.equals(this.toString())) return;
        databaseHandler.update(this);
    }

    public final void viewerClosed(ViewerClosedMeta data) {
        if (!data.getKey().equals(this.toString())) return;
        // Scrolls back to the topic the viewer was showing when it closed.
        topicsUIHandler.scrollToTopic(data.getTopicId());
    }

    public final void appendFavorite(Long topicId) {
        // This handler and the three after it mirror changes made on other screens, matched by
        // topic id.
        topicsUIHandler.getUserInteraction().appendFavorite(topicId);
    }

    public final void removeFavorite(Long topicId) {
        topicsUIHandler.getUserInteraction().removeFavorite(topicId);
    }

    public final void onAppendLike(Long topicId) {
        topicsUIHandler.getUserInteraction().appendLike(topicId);
    }

    public final void onAppendComment(Long topicId) {

        topicsUIHandler.getUserInteraction().appendComment(topicId);
    }

    public final void onNetworkStateChanged(Boolean isAvailable) {
        // Updates the list's offline state and enables or disables pull-to-refresh.
        topicsUIHandler.getBaseTopicsUIHandler().switchOfflineMode(isAvailable);
        changeSwipeRefreshLayoutState(isAvailable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.offline_read_view_mode);
        // Sets the view-mode item up through MenuUtils once the menu is inflated.
        MenuUtils.initViewModeMenuItem(getContext(), item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.offline_read_view_mode) {
            // Settings.switchTopicViewMode returns the new mode; the icon shows it, and the bus
            // event updates this list and any other subscribers.
            TopicViewMode viewMode = Settings.switchTopicViewMode();
            item.setIcon(viewMode == TopicViewMode.LIST ? R.drawable.ic_view_mode_list : R.drawable.ic_view_mode_block);
            RxBus.INSTANCE.publish("topic_view_mode_switched", viewMode);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroyView() {
        if (topicsUIHandler != null) {
            // Skipped when the view is destroyed before onActivityCreated built the handler.
            topicsUIHandler.saveState();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends all bus subscriptions with the fragment itself, matching the once-per-instance
        // setup.
        rxBusSession.dispose();
        super.onDestroy();
    }
}
