/*
 * Holds a list of topics for a RecyclerView adapter and passes display settings (image loading,
 * action mode, offline mode, total found, selected items) to a BaseTopicsBuilder that the subclass
 * supplies. Subclasses provide appending, clearing, the lookup of a position by id and the
 * UserInteraction. TopicActionsInteraction looks topics up by id, changes their counters in place
 * and asks the adapter to redraw just that row. setTopicsBuilder must run before any method that
 * forwards to the builder.
 */
package ru.zentevia.zhurnal.activity.root;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.views.topics.UserInteraction;
import ru.zentevia.zhurnal.views.topics.adapter.BaseTopicsBuilder;

public abstract class BaseTopicsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Starts as an empty ArrayList. setTopics replaces it with the caller's list by reference, so
     * add and removeItemWithId then change that caller's list, and that list must support add and
     * remove.
     */
    private List<EntityListTopic> mTopics = new ArrayList<>();
    /**
     * Set only through setTopicsBuilder. Every forwarding method dereferences it without a check.
     */
    private BaseTopicsBuilder mBuilder;
    /**
     * Only stored here and reported back by isCanShowBottomProgress; nothing in this class reads
     * it otherwise.
     */
    private boolean mCanShowProgress;

    protected void setTopicsBuilder(BaseTopicsBuilder builder) {
        mBuilder = builder;
    }

    public int getTopicsCount() {
        return getTopics().size();
    }

    public boolean isEmpty() {
        return getTopicsCount() == 0;
    }

    public void showBottomProgress(boolean show) {
        mCanShowProgress = show;
        // Full refresh rather than a targeted notify, because the flag is not tied to any one list
        // index.
        notifyDataSetChanged();
    }

    public boolean isCanShowBottomProgress() {
        return mCanShowProgress;
    }

    protected EntityListTopic getItem(int position) {
        // Position is a plain list index; an out-of-range value throws IndexOutOfBoundsException
        // from List.get.
        return mTopics.get(position);
    }

    public EntityListTopic removeItemWithId(long topicId) {
        // Takes the first topic with this id. On null the list and the view stay unchanged and
        // null is returned; otherwise the removed topic is returned after a full refresh.
        EntityListTopic item = getItemWithTopicId(topicId);
        if (item != null) {
            mTopics.remove(item);
            notifyDataSetChanged();
        }

        return item;
    }

    public void setPauseLoadingImages() {
        mBuilder.setPauseLoadingImages();
    }

    public void setResumeLoadingImages() {
        mBuilder.setResumeLoadingImages();
    }

    public abstract UserInteraction getUserInteraction();

    public void setLinkOnSelectedItems(List<EntityListTopic> list) {
        mBuilder.setLinkOnSelectedItems(list);
    }

    public void setTopics(List<EntityListTopic> listTopics) {
        mTopics = listTopics;
    }

    public List<EntityListTopic> getTopics() {
        return mTopics;
    }

    public void add(EntityListTopic item) {
        // New items go to the top, at list index 0, and notifyItemInserted uses that same position
        // 0.
        getTopics().add(0, item);
        notifyItemInserted(0);
    }

    public abstract void appendItems(List<EntityListTopic> topics);

    public abstract List<EntityListTopic> getAllWithoutAdvert();

    public abstract void clear();

    /**
     * Используется для смены состояния активности элементов списка
     */
    public void changeActionModeState(boolean actionModeState) {
        // Only forwarded to the builder. Unlike switchOfflineMode, no redraw is requested here.
        mBuilder.setActionModeActiveState(actionModeState);
    }

    /**
     * Passes the network state to the builder and redraws the list
     *
     * @param networkAvailable {@code true} if the network is available
     */
    public void switchOfflineMode(boolean networkAvailable) {
        mBuilder.switchOfflineMode(networkAvailable);
        // Full refresh so that every visible row is rebound with the new network state.
        notifyDataSetChanged();
    }

    /**
     * Try find topic with defined ID in the recycler view
     *
     * @return found topic, if not found - return {@code null}
     */
    public EntityListTopic getItemWithTopicId(long topicId) {
        // Linear scan; with duplicate ids the first topic in list order is returned.
        for (EntityListTopic item : getTopics()) {
            if (item.getTopicId() == topicId) return item;
        }
        return null;
    }

    public abstract int getItemPositionByTopicId(long topicId);

    public void updateTotalFound(int totalFound) {
        mBuilder.updateTotalFound(totalFound);
    }

    /**
     * Listener для обработки событий в списке
     */

    public interface Listener {
        void onItemClick(int position, EntityListTopic topic);

        void onCommentClick(EntityListTopic item);

        void onLikeClick(int position, EntityListTopic item);

        void onFavoriteClick(int position, EntityListTopic entityListTopic);

        void onItemLongClick(EntityListTopic entityListTopic);
    }

    /**
     * Class that updates topic counters in the adapter on user actions
     */
    public static class TopicActionsInteraction implements UserInteraction {

        /**
         * The adapter whose list is edited. The topics found through it are the same objects the
         * rows are bound from, so changing a counter changes the list data directly.
         */
        private final BaseTopicsAdapter mBaseTopicsAdapter;

        public TopicActionsInteraction(BaseTopicsAdapter baseTopicsAdapter) {
            mBaseTopicsAdapter = baseTopicsAdapter;
        }

        private List<EntityListTopic> getTopics() {
            return mBaseTopicsAdapter.getTopics();
        }

        @Override
        public void appendComment(long topicId) {
            // Each id overload resolves through getItemWithTopicId and passes on a topic that may
            // be null; every object overload ignores null.
            appendComment(mBaseTopicsAdapter.getItemWithTopicId(topicId));
        }

        public void appendComment(EntityListTopic topic) {
            if (topic != null) {
                topic.setCountComments(topic.getCountComments() + 1);
                updateItem(topic);
            }
        }

        protected void updateItem(EntityListTopic topic) {
            // Looks the index up again with indexOf. If the topic is no longer in the list nothing
            // is notified; otherwise only that row is rebound.
            int index = getTopics().indexOf(topic);
            if (index < 0) return;

            mBaseTopicsAdapter.notifyItemChanged(index);
        }

        @Override
        public void removeComment(long topicId) {
            removeComment(mBaseTopicsAdapter.getItemWithTopicId(topicId));
        }

        public void removeComment(EntityListTopic topic) {
            if (topic != null) {
                topic.setCountComments(topic.getCountComments() - 1);
                updateItem(topic);
            }
        }

        @Override
        public void appendLike(long topicId) {
            appendLike(mBaseTopicsAdapter.getItemWithTopicId(topicId));
        }

        public void appendLike(EntityListTopic topic) {
            if (topic != null) {
                // Example: a topic with 5 likes becomes liked = 1 with 6 likes, and then its row
                // is redrawn.
                topic.setLiked(1);
                topic.setCountLikes(topic.getCountLikes() + 1);
                updateItem(topic);
            }
        }

        @Override
        public void removeLike(long topicId) {
            removeLike(mBaseTopicsAdapter.getItemWithTopicId(topicId));
        }

        public void removeLike(EntityListTopic topic) {
            if (topic != null) {
                topic.setLiked(0);
                // Mirror of appendLike: liked becomes 0 and one like is taken off, so 6 becomes 5.
                topic.setCountLikes(topic.getCountLikes() - 1);
                updateItem(topic);
            }
        }

        @Override
        public EntityListTopic appendFavorite(long topicId) {
            return appendFavorite(mBaseTopicsAdapter.getItemWithTopicId(topicId));
        }

        public EntityListTopic appendFavorite(EntityListTopic topic) {
            if (topic != null) {
                topic.setFavorite(1);
                topic.setCountFavorites(topic.getCountFavorites() + 1);
                updateItem(topic);
            }

            // Returns its argument, null included, so the id overload yields null when no topic
            // matched.
            return topic;
        }

        @Override
        public EntityListTopic removeFavorite(long topicId) {
            return removeFavorite(mBaseTopicsAdapter.getItemWithTopicId(topicId));
        }

        public EntityListTopic removeFavorite(EntityListTopic topic) {
            if (topic != null) {
                topic.setFavorite(0);
                topic.setCountFavorites(topic.getCountFavorites() - 1);
                updateItem(topic);
            }

            return topic;
        }

        @Override
        public EntityListTopic removeFavorite(long topicId, boolean deleteFromList) {
            // When true, the whole topic leaves the list through removeItemWithId and its counters
            // are left alone. When false, it stays in the list and only its favorite count drops
            // by one. In both cases the result is the topic, or null if the id is absent.
            return deleteFromList ?
                    mBaseTopicsAdapter.removeItemWithId(topicId) :
                    removeFavorite(topicId);
        }
    }

}
