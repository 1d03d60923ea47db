/*
 * Shows a list of topics for a fragment in a RecyclerView. It finds the view, sets a vertical
 * linear layout manager and creates a TopicStateHandler. It then builds a TopicsAdapter whose
 * click callbacks go to the base handler's proceed methods, and sets up the footer and listeners.
 * All of this runs during construction through init, so the fragment's view must already exist
 * when the handler is made. refresh later rebuilds the layout manager and adapter on the same
 * topic list and settings, carrying over the theme, selection and total count.
 */
package ru.zentevia.zhurnal.views.topics;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.BaseTopicsAdapter;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.views.topics.adapter.TopicsAdapter;

public class TopicsUIHandler extends BaseTopicsUIHandler {

    public static final String TOPIC_VIEW_MODE_SWITCHED = "topic_view_mode_switched";
    public static final String REFRESH_FAVORITES = "refresh_favorites";
    private List<EntityListTopic> mTopics;
    private TopicsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private boolean mWaitAnswerFromServerForActions;
    private TopicsSettings mSettings;
    private LinearLayoutManager layoutManager;
    private boolean isItFavorite;
    private boolean withBottomElement = true;
    private RootTheme mTheme;

    /**
     * init creates mAdapter, so the selected items can only be linked after it returns.
     */
    public TopicsUIHandler(RichFragment fragment, TopicsSettings settings, boolean waitAnswerFromServerForActions) {
        super(fragment, settings.getListenerType(), settings.getCustomListener(), settings.getExtendedListener());
        isItFavorite = settings.isItIsFavorite();
        mWaitAnswerFromServerForActions = waitAnswerFromServerForActions;
        init(new ArrayList<EntityListTopic>(), settings);
        mAdapter.setLinkOnSelectedItems(settings.getSelected());
    }

    /**
     * withBottomElement is assigned before init because initAdapter reads it when building the
     * adapter; assigned later, the new adapter would get the default true.
     */
    public TopicsUIHandler(RichFragment fragment, TopicsSettings settings, boolean waitAnswerFromServerForActions, boolean withBottomElement) {
        super(fragment, settings.getListenerType(), settings.getCustomListener(), settings.getExtendedListener());
        isItFavorite = settings.isItIsFavorite();
        mWaitAnswerFromServerForActions = waitAnswerFromServerForActions;
        this.withBottomElement = withBottomElement;
        init(new ArrayList<EntityListTopic>(), settings);
        mAdapter.setLinkOnSelectedItems(settings.getSelected());
    }

    /**
     * Before the first call mTheme is null, and refresh hands that null to the new adapter.
     */
    public void setTheme(RootTheme theme) {
        mTheme = theme;
        mAdapter.setTheme(theme);
    }

    @Override
    public TopicsAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Uses the default of not waiting for a server answer for actions, and keeps withBottomElement
     * at true.
     */
    public TopicsUIHandler(RichFragment fragment, TopicsSettings settings) {
        this(fragment, settings, false);
    }

    /**
     * Replaces the layout manager and adapter for the current view, reusing the mTopics list and
     * mSettings stored by init. The given mode goes to the new adapter, and the total found count
     * is pushed to it again.
     */
    public void refresh(TopicViewMode topicViewMode) {
        View view = this.getView();

        getTopicStateHandler().restoreState(view);

        mRecyclerView = view.findViewById(getRecyclerViewId());
        layoutManager = new LinearLayoutManager(getActivity());

        // getLayoutManager returns the manager just created, so saved scroll state goes into it
        // before it is attached to the RecyclerView.
        if (getRecyclerViewState() != null) {
            getLayoutManager().onRestoreInstanceState(getRecyclerViewState());
        }

        getRecyclerView().setLayoutManager(layoutManager);

        initAdapter(mTopics, mSettings);
        mAdapter.setLinkOnSelectedItems(mSettings.getSelected());
        // The new adapter binds its rows with the theme the old one had.
        mAdapter.setTheme(mTheme);

        mAdapter.changeViewMode(topicViewMode);

        mAdapter.updateTotalFound(getTotalFound());

        setListeners();
    }

    /**
     * Needs mRecyclerView set first, since the screen height comes from its context and the
     * adapter is attached to it. Each call replaces mAdapter, so selection and theme set on the
     * old adapter must be applied again, as refresh does.
     */
    public void initAdapter(List<EntityListTopic> topics, TopicsSettings settings) {
        this.setScreenHeight(getRecyclerView().getContext().getResources().getDisplayMetrics().heightPixels);

        initFabHandler();

        // Each callback forwards to the base handler's matching proceed method. The comment click
        // casts the fragment's activity to MainActivity, so the fragment must be hosted by one.
        mAdapter = new TopicsAdapter(topics, getActivity(), settings, new BaseTopicsAdapter.Listener() {
            @Override
            public void onItemClick(int position, EntityListTopic topic) {
                proceedOnItemClick(position, topic);
            }

            @Override
            public void onLikeClick(int position, EntityListTopic topic) {
                proceedLikeClick(topic, getFragment().getContext());
            }

            @Override
            public void onCommentClick(EntityListTopic topic) {
                proceedCommentClick(topic, (MainActivity) getFragment().getActivity());
            }

            @Override
            public void onFavoriteClick(int position, EntityListTopic topic) {
                proceedFavoriteClick(topic, getFragment().getContext());
            }

            @Override
            public void onItemLongClick(final EntityListTopic topic) {
                proceedItemLongClick(topic);
            }
        }).withBottomElement(withBottomElement);
        getRecyclerView().setAdapter(mAdapter);
    }

    /**
     * Settings and topics are kept in fields because refresh rebuilds the adapter from them later.
     */
    private void init(List<EntityListTopic> topics, TopicsSettings settings) {
        this.mSettings = settings;
        this.mTopics = topics;
        final View view = this.getView();

        mRecyclerView = view.findViewById(getRecyclerViewId());
        mRecyclerView.setBackgroundResource(R.color.white);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The anonymous handler asks this class for the RecyclerView id, so a subclass override of
        // getRecyclerViewId also reaches the state handler.
        this.setTopicStateHandler(new TopicStateHandler(view, settings.getNotFoundText()) {
            @Override
            public int getRecyclerViewId() {
                return TopicsUIHandler.this.getRecyclerViewId();
            }
        });

        initAdapter(topics, settings);

        initTopicFooterHandler(mWaitAnswerFromServerForActions);

        setListeners();
    }

    private void notifyTopicAppendedFavorites(EntityListTopic topic) {
        if ( topic != null ) {
            RxBus.INSTANCE.publish("append_topic_to_favorites_list", topic);
        }
    }

    public void updateViewMode(TopicViewMode value) {
        mAdapter.updateViewMode(value);
    }

    /**
     * On a favorites list, where itIsFavorite came from the settings, the topic is removed from
     * the list whatever isToFav is; anywhere else the change goes on to
     * proceedFavoriteStateChanged.
     */
    @Override
    protected void proceedUpdateFavoriteState(long topicId, boolean isToFav) {
        if (!isItFavorite) {
            proceedFavoriteStateChanged(topicId, isToFav);
        } else {
            removeItemFromList(topicId);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Reads the field, so positions come from the layout manager created by the latest init or
     * refresh.
     */
    @Override
    public int findLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public boolean enableAutoMeasure() {
        return false;
    }

    /**
     * Used both to find the RecyclerView in init and refresh and by the TopicStateHandler, so an
     * override changes the view in all these places.
     */
    public int getRecyclerViewId() {
        return R.id.recycler_view;
    }

}
