/*
 * Sets up the tablet publication grid: a RecyclerView with a grid layout and row and column
 * dividers, and the adapter. It turns the adapter's like and favourite clicks into local database
 * updates and calls to a topic footer handler, while comment clicks go to subclasses. Footer
 * results come back through the footer listener and are published on the RxBus as append or remove
 * like and favourite events, each carrying the topic id. The public append and remove methods
 * apply a per-topic change to the adapter. initAdapter must run before any method that uses the
 * adapter, because the adapter field is only assigned there.
 */
package ru.zentevia.zhurnal.promotion.publications.tablet;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.search.footer.TopicFooterHandler;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.promotion.publications.BasePromotionPublicationHandler;
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBus;

public abstract class PromotionPublicationTabletHandler extends BasePromotionPublicationHandler {

    private PromotionPublicationTabletAdapter adapter;

    private TopicFooterHandler mTopicFooterHandler;

    protected PromotionPublicationTabletHandler(Fragment fragment, PromotionPublicationListener listener) {
        super(listener);
        mTopicFooterHandler = new TopicFooterHandler(
                fragment,
                new TopicFooterHandler.TopicFooterListListener() {
                    @Override
                    public void onLikeAppended(long topicId) {
                        // A successful like is only broadcast on the bus with its topic id; the
                        // adapter is not touched here.
                        RxBus.INSTANCE.publish("append_like", topicId);
                    }

                    @Override
                    public void onLikeAppendError(long topicId) {
                        // A failed like is broadcast as "remove_like", the event that undoes an
                        // added like.
                        RxBus.INSTANCE.publish("remove_like", topicId);
                    }

                    @Override
                    public void onUpdateFavorite(long topicId, boolean favorite) {
                        // Broadcasts the new state first, then updates the stored favourites
                        // total.
                        proceedFavoriteStateChanged(topicId, favorite);
                        saveTopicFavoriteCountIfNeed(favorite);
                    }
                });
    }

    private void proceedFavoriteStateChanged(long topicId, boolean favorite) {
        if (favorite) {
            RxBus.INSTANCE.publish("append_favorite", topicId);
        } else {
            RxBus.INSTANCE.publish("remove_favorite", topicId);
        }
    }

    /**
     * Only additions change the stored total, for example 7 becomes 8. Removals leave it
     * unchanged.
     */
    private void saveTopicFavoriteCountIfNeed(boolean favorite) {
        if (favorite) {
            Rating.saveCountTopicsInFavorites(Rating.getCountTopicsInFavorites() + 1);
        }
    }

    @Override
    public void initAdapter(RichFragment richFragment) {
        View view = getView();
        // The span count and item cap are integer resources, so they can differ by resource
        // qualifier.
        final int spanCount = getView().getContext().getResources().getInteger(R.integer.profile_best_publications_span_count);
        int maxItemsCount = getView().getContext().getResources().getInteger(R.integer.profile_best_publications_max_items_count);

        RecyclerView recyclerView = view.findViewById(R.id.promotion_publication_recycler_view);
        // With nested scrolling off, the grid does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(view.getContext(), spanCount);

        Drawable divider = ContextCompat.getDrawable(view.getContext(), R.drawable.white_divider);

        // Two decorations using the same drawable: this one draws lines between rows, and the next
        // draws lines between columns.
        DividerItemDecoration itemDecorationVertical = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorationVertical.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecorationVertical);

        DividerItemDecoration itemDecorationHorizontal = new DividerItemDecoration(view.getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecorationHorizontal.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecorationHorizontal);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new PromotionPublicationTabletAdapter(view.getContext(), maxItemsCount, spanCount, listener, new PromotionPublicationTabletAdapter.UserInteractionListener() {
            @Override
            public void onLikeClick(int position, EntityPublication publication) {
                // When offline, the click is dropped and no local or remote change is made.
                if (NetworkUtils.isNetworkAvailable(getView().getContext())) {
                    // Computes the target state: the flag is toggled and the count moves one up or
                    // down, clamped at zero when unliking. For example, liked with 0 likes gives
                    // false and -1, which becomes 0.
                    boolean isLiked = !publication.isLiked();
                    int countLikes = (isLiked ? publication.getCountLikes() + 1 : publication.getCountLikes() - 1);
                    if (!isLiked && countLikes < 0) {
                        countLikes = 0;
                    }
                    // The local database gets the target state. The footer handler is then given
                    // the publication's current, not yet toggled, flag, because the entity itself
                    // is left unchanged here.
                    TopicsDatabase.updateTopicLike(publication.getTopicId(), isLiked, countLikes);
                    mTopicFooterHandler.appendLikeTopicWithUiUpdate(publication.getTopicId(), publication.isLiked());
                }
            }

            @Override
            public void onCommentClick(final EntityPublication publication) {
                onCommentButtonClick(publication);
            }


            @Override
            public void onFavoriteClick(int position, EntityPublication publication) {
                if (NetworkUtils.isNetworkAvailable(getView().getContext())) {
                    boolean isFavourite = !publication.isFavorite();
                    // Same toggle and zero clamp as for likes: a favourited topic with 0
                    // favourites ends as false with 0.
                    int countFavourite = isFavourite ? publication.getCountFavorites() + 1 : publication.getCountFavorites() - 1;
                    if (!isFavourite && countFavourite < 0) {
                        countFavourite = 0;
                    }
                    TopicsDatabase.updateTopicFavorite(publication.getTopicId(), isFavourite, countFavourite);
                    // As with likes, the footer handler receives the entity's current favourite
                    // flag, which has not been toggled.
                    mTopicFooterHandler.updateFavoriteTopicWithUiUpdate(publication.getTopicId(), publication.isFavorite());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Seeds the new adapter with the publications the base handler already holds; no notify is
        // issued.
        adapter.setPublications(mPublications);
    }

    @Override
    public void refresh() {
        // Reruns the base initialisation and then restores the title from mTitleId.
        init();
        changeTitle(mTitleId);
    }

    /**
     * Subclasses decide how a comment click on a publication is handled.
     */
    public abstract void onCommentButtonClick(final EntityPublication publication);

    @Override
    public void clearAdapter() {
        adapter.clear();
    }

    @Override
    public void showPublications(List<EntityPublication> list) {
        adapter.showBestPublishing(list);
    }

    /**
     * These forwarders do nothing when the topic id is not in the adapter's list.
     */
    public void appendComment(long topicId) {
        adapter.appendComment(topicId);
    }

    public void removeComment(long topicId) {
        adapter.removeComment(topicId);
    }


    public void appendLike(long topicId) {
        adapter.appendLike(topicId);
    }

    public void removeLike(long topicId) {
        adapter.removeLike(topicId);
    }

    public void appendFavorite(long topicId) {
        adapter.appendFavorite(topicId);
    }

    public void removeFavorite(long topicId) {
        adapter.removeFavorite(topicId);
    }

}
