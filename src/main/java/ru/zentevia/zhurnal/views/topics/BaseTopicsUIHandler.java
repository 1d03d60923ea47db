/*
 * Drives a topic list screen on top of a RecyclerView and adapter that subclasses supply. It loads
 * more topics as the user nears the end, shows or hides a scroll-to-top button, switches state
 * overlays through a TopicStateHandler, and routes clicks to one of two listener kinds chosen by
 * ListenerType. Scroll events go from setListeners into onRecyclerViewScrolled, which updates the
 * button and may clear canUpdate and request the next page; appendItems turns paging back on while
 * more topics remain. Like, favourite and comment actions write new counts to TopicsDatabase, then
 * hand off to a TopicFooterHandler or a comments screen. setListeners, initFabHandler and
 * initTopicFooterHandler have to run before those features work.
 */
package ru.zentevia.zhurnal.views.topics;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.BaseTopicsAdapter;
import ru.zentevia.zhurnal.activity.root.FabHandler;
import ru.zentevia.zhurnal.activity.search.footer.TopicFooterHandler;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;

public abstract class BaseTopicsUIHandler implements FabHandler.Listener {

    /**
     * Chooses which of the two listener fields gets item clicks and paging requests.
     */
    public enum ListenerType {
        CUSTOM, EXTENDED
    }

    /**
     * How close to the end of the adapter, counted in items, the last visible position must come
     * before the next page is requested.
     */
    private static final int UPDATE_POINT = 10;

    private final RichFragment mFragment;

    private TopicUIListener mListener;

    private ListenerType listenerType;

    private TopicStateHandler mTopicStateHandler;

    private TopicFooterHandler mTopicFooterHandler;

    /**
     * Total reported for the current query. It is compared with the adapter's topic count to tell
     * whether more pages exist.
     */
    private int mTotalFound;

    private Parcelable mRecyclerViewState;

    private ExtendedListener mExtendedListener;

    private FabHandler animationHolder;
    
    /**
     * Screen height in pixels, set by subclasses. While it is 0, nearListBegin is never true,
     * because a scroll offset cannot be below 0.
     */
    private int mHeight;

    /**
     * Paging gate. checkPosition clears it before requesting a page, so one request goes out per
     * page, and appendItems or setCanUpdate sets it again.
     */
    private boolean canUpdate;

    protected abstract RecyclerView getRecyclerView();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract BaseTopicsAdapter getAdapter();

    public abstract int findLastVisibleItemPosition();

    protected abstract void proceedUpdateFavoriteState(long topicId, boolean isFavorite);

    public interface TopicUIListener {

        void onItemClick(int position, EntityListTopic topic);

        void onNeedUploading();
    }

    public interface ExtendedListener extends TopicUIListener {
        void onItemLongClick(EntityListTopic topic);
        void onTopicItemRemoved(long id);
    }

    /**
     * Clicks and paging requests go only to the listener that matches listenerType.
     */
    protected BaseTopicsUIHandler(RichFragment fragment,
                                  ListenerType listenerType,
                                  TopicUIListener listener,
                                  ExtendedListener extendedListener) {
        mFragment = fragment;
        mListener = listener;
        mExtendedListener = extendedListener;
        this.listenerType = listenerType;
    }

    protected void setTopicStateHandler(TopicStateHandler topicStateHandler) {
        mTopicStateHandler = topicStateHandler;
    }

    protected TopicStateHandler getTopicStateHandler() {
        return mTopicStateHandler;
    }

    /** Метод получения общего количества топиков */
    public int getTotalFound() {
        return mTotalFound;
    }

    public void setTotalFound(int totalFound) {
        mTotalFound = totalFound;
    }

    /**
     * True while the adapter holds fewer topics than the total, for example 20 loaded out of 45
     * found.
     */
    public boolean checkNeedUploading() {
        return mTotalFound > getAdapter().getTopicsCount();
    }

    public List<EntityListTopic> getTopics() {
        return getAdapter().getTopics();
    }

    /**
     * Skips topics whose id is already in the adapter. When the list was empty, it publishes
     * need_hide_info on the bus before adding the first item.
     */
    public void addCheckNotExistAlready(EntityListTopic topic) {
        if(getAdapter().getItemWithTopicId(topic.getTopicId()) == null) {
            if(getAdapter().getTopics().isEmpty()) RxBus.INSTANCE.publish("need_hide_info");
            getAdapter().add(topic);
        }
    }

    protected void setScreenHeight(int height) {
        mHeight = height;
    }

    protected void setRecyclerViewState(Parcelable state) {
        mRecyclerViewState = state;
    }

    protected Parcelable getRecyclerViewState() {
        return mRecyclerViewState;
    }

    public TopicFooterHandler getTopicFooterHandler() {
        return mTopicFooterHandler;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public UserInteraction getUserInteraction() {
        return getAdapter().getUserInteraction();
    }

    @Override
    public void onFabClick() {
        getRecyclerView().scrollToPosition(0);
    }

    public View getView() {
        return getFragment().getView();
    }

    public Activity getActivity() {
        return getFragment().getActivity();
    }

    protected RichFragment getFragment() {
        return mFragment;
    }



    protected void appendComment(EntityListTopic topic) {
        if (topic != null) {
            // Stores a count one higher than the topic's current value.
            TopicsDatabase.updateTopicComments(topic.getTopicId(), topic.getCountComments() + 1);
        }
    }

    protected void removeComment(EntityListTopic topic) {
        if (topic != null) {
            // The count is floored at 0: a topic showing 0 comments is stored as 0, not -1.
            int c = topic.getCountComments() - 1;
            int countComments = c < 0 ? 0 : c;
            TopicsDatabase.updateTopicComments(topic.getTopicId(), countComments);
        }
    }

    /**
     * Shows the button when away from the top and the scroll moves up by at least 10 px in one
     * event. Hides it near the top or when the scroll moves down by more than 5 px. Deltas from -9
     * to 5 leave it unchanged. Without a button handler nothing happens.
     */
    private void detectFabState(int dy) {
        if (animationHolder == null)
            return;
        boolean nearListBegin = nearListBegin();
        if (!nearListBegin() && dy <= -10) {
            animationHolder.showFab();
        } else if (nearListBegin || dy > 5) {
            animationHolder.hideFab();
        }
    }

    private boolean nearListBegin() {
        // Near means a scroll offset under two screen heights, for example under 3840 px when
        // mHeight is 1920.
        return getRecyclerView().computeVerticalScrollOffset() < mHeight * 2;
    }

    /**
     * A position below 0 leaves the list where it is.
     */
    public void scrollToTopic(long topicId) {
        int position = getAdapter().getItemPositionByTopicId(topicId);
        if(position > -1) {
            getRecyclerView().scrollToPosition(position);
        }
    }

    protected void onRecyclerViewScrolled(int dy) {
        detectFabState(dy);
        checkPosition();
    }

    /**
     * With 60 items, reaching position 50 or later while canUpdate is true shows the bottom
     * progress and asks the listener for more. canUpdate is cleared first, so later scroll events
     * do not ask again before appendItems runs.
     */
    private void checkPosition() {
        if ((findLastVisibleItemPosition() >= getAdapter().getItemCount() - UPDATE_POINT)
                && canUpdate) {
            canUpdate = false;
            getAdapter().showBottomProgress(true);
            proceedNeedUploading();
        }
    }

    private void proceedNeedUploading() {
        switch (listenerType) {
            case CUSTOM:
                mListener.onNeedUploading();
                break;
            case EXTENDED:
                mExtendedListener.onNeedUploading();
                break;
        }
    }

    /**
     * The flag is passed to the footer handler unchanged. Like results are published on the bus as
     * append_like or remove_like with the topic id. A favourite update raises the stored
     * favourites total before the subclass updates its items.
     */
    protected void initTopicFooterHandler(boolean waitAnswerFromServerForActions) {
        mTopicFooterHandler = new TopicFooterHandler(getFragment(),
                new TopicFooterHandler.TopicFooterListListener() {

                    @Override
                    public void onLikeAppended(long topicId) {
                        RxBus.INSTANCE.publish("append_like", Long.valueOf(topicId));
                    }

                    @Override
                    public void onLikeAppendError(long topicId) {
                        RxBus.INSTANCE.publish("remove_like", Long.valueOf(topicId));
                    }

                    @Override
                    public void onUpdateFavorite(long topicId, boolean favorite) {
                        saveTopicFavoriteCountIfNeed(favorite);
                        proceedUpdateFavoriteState(topicId, favorite);
                    }

                }, waitAnswerFromServerForActions);
    }

    /**
     * Only additions are counted; removing a favourite leaves the stored total unchanged.
     */
    private void saveTopicFavoriteCountIfNeed(boolean favorite) {
        if(favorite) {
            Rating.saveCountTopicsInFavorites(Rating.getCountTopicsInFavorites() + 1);
        }
    }

    /**
     * The event name carries the direction of the change and the payload carries the topic id.
     */
    protected void proceedFavoriteStateChanged(long id, boolean isFavorite) {
        if (isFavorite) {
            RxBus.INSTANCE.publish("append_favorite", Long.valueOf(id));
        } else {
            RxBus.INSTANCE.publish("remove_favorite", Long.valueOf(id));
        }
    }

    public void clear() {
        getAdapter().clear();
    }

    public List<EntityListTopic> getAllWithoutAdvert() {
        return getAdapter().getAllWithoutAdvert();
    }

    protected void setListeners() {
        // The scroll state pauses or resumes image loading; the scroll deltas drive the button and
        // paging.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                toggleImageLoaderMode(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onRecyclerViewScrolled(dy);
            }
        });
    }

    /**
     * Image loading pauses only while a fling is settling. Dragging and idle both resume it.
     */
    private void toggleImageLoaderMode(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            getAdapter().setPauseLoadingImages();
        } else {
            getAdapter().setResumeLoadingImages();
        }
    }

    public void notifyItemChanged(int position) {
        getAdapter().notifyItemChanged(position);
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Hides the bottom progress, then keeps paging on only while getItemCount minus one is below
     * totalFound. For example, 31 items against 50 found keeps paging on, and 51 items turns it
     * off.
     */
    public void appendItems(List<EntityListTopic> topicList, int totalFound) {
        getAdapter().showBottomProgress(false);
        getAdapter().appendItems(topicList);
        if ((getAdapter().getItemCount()-1) < totalFound) {
            setCanUpdate(true);
        } else {
            setCanUpdate(false);
        }
    }

    /**
     * Paging stays off until the new first page arrives, so the scroll after the clear cannot ask
     * for that page again.
     */
    public void applySort() {
        setCanUpdate(false);
        clear();
        mTopicStateHandler.showProgress();
    }

    /**
     * Keeps the layout manager's scroll state in mRecyclerViewState and has the state handler
     * record its overlay visibilities. Each step is skipped when its source is null.
     */
    public void save() {
        if (getLayoutManager() != null) {
            setRecyclerViewState(getLayoutManager().onSaveInstanceState());
        }
        if (mTopicStateHandler != null) {
            mTopicStateHandler.saveState();
        }
    }

    /**
     * An empty first page shows the not-found label and adds nothing, so canUpdate keeps its
     * previous value.
     */
    public void detectListStateAfterFirstLoading(List<EntityListTopic> topics, int totalFound) {
        if (!topics.isEmpty()) {
            getTopicStateHandler().hideProgressPanel();
            appendItems(topics, totalFound);
        } else {
            getTopicStateHandler().showNotFoundLabel();
        }
    }

    /**
     * When needClear is true, the adapter's list is emptied directly before the first-page logic
     * runs.
     */
    public void detectListStateAfterFirstLoading(List<EntityListTopic> topics, int totalFound, boolean needClear) {
        if (needClear) {
            getAdapter().getTopics().clear();
        }
        detectListStateAfterFirstLoading(topics, totalFound);
    }

    public void hideInfo() {
        mTopicStateHandler.hideInfo();
    }

    public void showProgress() {
        mTopicStateHandler.showProgress();

    }

    /**
     * The button handler is created only when the fragment view contains a fab; otherwise
     * detectFabState returns at once.
     */
    protected void initFabHandler() {
        if (getView().findViewById(R.id.fab) != null) {
            animationHolder = new FabHandler(getView(), this);
        }
    }

    private void showNotFoundLabelIfNeed() {
        if (getAdapter().isEmpty()) {
            mTopicStateHandler.showNotFoundLabel();
        }
    }

    public void showNotFoundLabel() {
        mTopicStateHandler.showNotFoundLabel();
    }

    public void updateTotalFound(int totalFound) {
        setTotalFound(totalFound);
        getAdapter().updateTotalFound(totalFound);
    }

    /**
     * Decrements the total, removes the id from the adapter's favourites interaction state and
     * from the list, then shows the not-found label if nothing remains. The result tells whether
     * the list is now empty.
     */
    public boolean removeItemWithId(long id) {
        setTotalFound(getTotalFound() - 1);
        getAdapter().getUserInteraction().removeFavorite(id);
        getAdapter().removeItemWithId(id);
        showNotFoundLabelIfNeed();
        return getAdapter().isEmpty();
    }

    public void updateTheme() {

    }

    public void changeActionModeState(boolean actionModeEnable) {
        getAdapter().changeActionModeState(actionModeEnable);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The no-connection overlay replaces only an empty list; topics already loaded stay visible.
     */
    public void showNoConnection() {
        if (getAdapter().isEmpty()) {
            mTopicStateHandler.showNoConnection();
        }
    }

    public void switchOfflineMode(boolean connected) {
        getAdapter().switchOfflineMode(connected);
    }

    protected void proceedOnItemClick(int position, EntityListTopic topic) {
        switch (listenerType) {
            case CUSTOM:
                mListener.onItemClick(position, topic);
                break;
            case EXTENDED:
                mExtendedListener.onItemClick(position, topic);
                break;
        }
    }

    /**
     * The comments screen reports added or removed comments through the listener, which adjusts
     * the stored comment count of this topic.
     */
    protected void proceedCommentClick(final EntityListTopic topic, MainActivity mainActivity) {
        CommentsFragment commentsFragment =
                CommentsFragment.Companion.newInstance(topic.getTopicId());
        commentsFragment.setCommentAppendListener(new CommentsFragment.Listener() {
            @Override
            public void onAppend() {
                appendComment(topic);
            }
            @Override
            public void onRemove() {
                removeComment(topic);
            }
        });
        mainActivity.openFragmentForce(commentsFragment);
    }

    protected void removeItemFromList(long id) {
        mExtendedListener.onTopicItemRemoved(id);
    }

    /**
     * Long clicks are ignored in CUSTOM mode, because only ExtendedListener declares them.
     */
    protected void proceedItemLongClick(EntityListTopic topicItem) {
        if (listenerType == ListenerType.EXTENDED) {
            mExtendedListener.onItemLongClick(topicItem);
        }
    }

    /**
     * Does nothing without a network. Otherwise it stores the toggled like state with a count
     * moved by one and floored at 0; for example, an unliked topic with 7 likes is stored as liked
     * with 8. It then passes the topic's isLiked value to the footer handler.
     */
    public void proceedLikeClick(EntityListTopic topic, Context context) {
        if(NetworkUtils.isNetworkAvailable(context)) {
            int count;
            boolean isLike = !topic.isLiked();
            if(isLike) {
                count = topic.getCountLikes() + 1;
            } else {
                count = topic.getCountLikes() - 1;
                if(count < 0) count = 0;
            }
            TopicsDatabase.updateTopicLike(topic.getTopicId(), isLike, count);
            getTopicFooterHandler().appendLikeTopicWithUiUpdate(topic.getTopicId(),
                    topic.isLiked());
        }
    }

    /**
     * Follows the same steps as proceedLikeClick for favourites. Without a network it does
     * nothing; otherwise the toggled flag and a count changed by one, never below 0, go to the
     * database, and then the footer handler gets the topic's isFavorite value.
     */
    public void proceedFavoriteClick(EntityListTopic topic, Context context) {
        if(NetworkUtils.isNetworkAvailable(context)) {
            boolean isFavorite = !topic.isFavorite();
            int count;
            if(isFavorite) {
                count = topic.getCountFavorites() + 1;
            } else {
                count = topic.getCountFavorites() - 1;
                if (count < 0) count = 0;
            }
            TopicsDatabase.updateTopicFavorite(topic.getTopicId(), isFavorite, count);
            getTopicFooterHandler().updateFavoriteTopicWithUiUpdate(topic.getTopicId(),
                    topic.isFavorite());
        }
    }
}
