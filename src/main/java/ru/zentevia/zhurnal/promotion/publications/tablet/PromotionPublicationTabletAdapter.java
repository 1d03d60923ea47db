/*
 * Supplies a capped grid of publication cards to a RecyclerView and keeps their counters in step
 * with like, comment and favourite changes. The owning handler fills the list through
 * showBestPublishing or setPublications, and binding is handed to the builder. Card clicks go
 * through one holder listener that reads the adapter's list at click time. The append and remove
 * methods find a publication by topic id, change its counters in place and redraw only that card.
 * The internal list is the state all of these share, and click positions index into it directly.
 */
package ru.zentevia.zhurnal.promotion.publications.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.root.ViewHolderRootPageItem;
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

class PromotionPublicationTabletAdapter extends RecyclerView.Adapter<ViewHolderPromotionPublicationTablet> {

    /**
     * Upper bound on visible cards. With 10 publications and a cap of 6, getItemCount returns 6,
     * so only the first six are bound.
     */
    private final int mMaxItemCount;

    private final LayoutInflater mInflater;

    /**
     * The adapter owns this list: setPublications clears and refills it rather than adopting the
     * caller's list.
     */
    private List<EntityPublication> mPublications = new ArrayList<>();

    private final ViewHolderRootPageItem.Listener mHolderListener;

    private final PromotionPublicationTabletBuilder publicationBuilder;

    PromotionPublicationTabletAdapter(Context context, int maxItemsCount, int spanCount,
                                      final PromotionPublicationListener listener, final UserInteractionListener userInteractionListener) {
        mMaxItemCount = maxItemsCount;
        mInflater = LayoutInflater.from(context);
        // A single listener is shared by every holder, so each position is resolved against
        // mPublications when the click happens, not when the holder was created.
        mHolderListener = new ViewHolderRootPageItem.Listener() {
            @Override
            public void onItemClick(int position) {
                // The viewer gets a freshly built list covering every stored publication,
                // including any past the display cap, together with the clicked position.
                List<EntityListTopic> publicationList = getViewerList();
                listener.onBestPublishingClick(position, publicationList);
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(int position) {
            }

            @Override
            public void onLikeClick(int position) {
                userInteractionListener.onLikeClick(position, mPublications.get(position));
            }

            @Override
            public void onCommentClick(int position) {
                userInteractionListener.onCommentClick(mPublications.get(position));
            }

            @Override
            public void onFavoriteClick(int position, RecyclerView.ViewHolder holder) {
                userInteractionListener.onFavoriteClick(position, mPublications.get(position));
            }
        };
        // The builder needs the span count to size each card image to one column's width.
        publicationBuilder = new PromotionPublicationTabletBuilder(context, spanCount);
    }

    @Override
    public ViewHolderPromotionPublicationTablet onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderPromotionPublicationTablet(mInflater.inflate(R.layout.item_root_page, parent, false), mHolderListener);
    }

    @Override
    public void onBindViewHolder(ViewHolderPromotionPublicationTablet holder, int position) {
        publicationBuilder.buildTopicItem(mPublications.get(position), holder);
    }

    @Override
    public int getItemCount() {
        // The cap only limits what is shown; the list itself may hold more items.
        return Math.min(mPublications.size(), mMaxItemCount);
    }

    /**
     * Replaces all contents and redraws every card.
     */
    void showBestPublishing(List<EntityPublication> publications) {
        setPublications(publications);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike showBestPublishing, this does not notify the RecyclerView, so any redraw is up to the
     * caller.
     */
    public void setPublications(List<EntityPublication> publications) {
        mPublications.clear();
        mPublications.addAll(publications);
    }

    /**
     * Each viewer entry carries only the topic id and content type; no other field is copied.
     */
    private List<EntityListTopic> getViewerList() {
        List<EntityListTopic> publicationList = new ArrayList<>();
        for (EntityPublication publication : mPublications) {
            EntityListTopic viewerItem = new EntityListTopic();
            viewerItem.setTopicId(publication.getTopicId());
            viewerItem.setContentType(publication.getContentType());

            publicationList.add(viewerItem);
        }
        return publicationList;
    }

    public void clear() {
        mPublications.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns null and changes nothing when no publication has this topic id. Otherwise a count of
     * 4 becomes 5 and only that card is rebound.
     */
    public EntityPublication appendComment(long topicId) {
        EntityPublication entityPublication = getItemWithTopicId(topicId);
        if (entityPublication != null) {
            int index = mPublications.indexOf(entityPublication);
            entityPublication.setCountComments(entityPublication.getCountComments() + 1);
            notifyItemChanged(index);
        }
        return entityPublication;
    }

    /**
     * Subtracts one from the comment count, so 5 becomes 4, and rebinds that card.
     */
    public EntityPublication removeComment(long topicId) {
        EntityPublication entityPublication = getItemWithTopicId(topicId);
        if (entityPublication != null) {
            int index = mPublications.indexOf(entityPublication);
            entityPublication.setCountComments(entityPublication.getCountComments() - 1);
            notifyItemChanged(index);
        }
        return entityPublication;
    }

    /**
     * Sets the liked flag to 1 and adds one like, for example 10 to 11.
     */
    public EntityPublication appendLike(long topicId) {
        EntityPublication entityPublication = getItemWithTopicId(topicId);
        if (entityPublication != null) {
            int index = mPublications.indexOf(entityPublication);
            entityPublication.setLiked(1);
            entityPublication.setCountLikes(entityPublication.getCountLikes() + 1);
            notifyItemChanged(index);
        }
        return entityPublication;
    }

    /**
     * Sets the liked flag to 0 and subtracts one like, for example 11 to 10.
     */
    public EntityPublication removeLike(long topicId) {
        EntityPublication entityPublication = getItemWithTopicId(topicId);
        if (entityPublication != null) {
            int index = mPublications.indexOf(entityPublication);
            entityPublication.setLiked(0);
            entityPublication.setCountLikes(entityPublication.getCountLikes() - 1);
            notifyItemChanged(index);
        }
        return entityPublication;
    }

    /**
     * Sets the favourite flag to 1 and adds one to the favourites count.
     */
    public EntityPublication appendFavorite(long topicId) {
        EntityPublication entityPublication = getItemWithTopicId(topicId);
        if (entityPublication != null) {
            int index = mPublications.indexOf(entityPublication);
            entityPublication.setFavorite(1);
            entityPublication.setCountFavorites(entityPublication.getCountFavorites() + 1);
            notifyItemChanged(index);
        }
        return entityPublication;
    }

    /**
     * Sets the favourite flag to 0 and subtracts one from the favourites count.
     */
    public EntityPublication removeFavorite(long topicId) {
        EntityPublication entityPublication = getItemWithTopicId(topicId);
        if (entityPublication != null) {
            int index = mPublications.indexOf(entityPublication);
            entityPublication.setFavorite(0);
            entityPublication.setCountFavorites(entityPublication.getCountFavorites() - 1);
            notifyItemChanged(index);
        }
        return entityPublication;
    }

    /**
     * Linear search where the first match wins. It returns null when nothing matches, and every
     * caller above checks for that.
     */
    private EntityPublication getItemWithTopicId(long topicId) {
        for (EntityPublication entityPublication : mPublications) {
            if (entityPublication.getTopicId() == topicId) {
                return entityPublication;
            }
        }
        return null;
    }

    /**
     * Implemented by the handler. The position is the clicked card's index in the adapter's list.
     */
    interface UserInteractionListener {
        void onLikeClick(int position, EntityPublication publication);

        void onCommentClick(EntityPublication publication);

        void onFavoriteClick(int position, EntityPublication publication);
    }
}
