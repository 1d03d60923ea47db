/*
 * Drives the topic page footer's like, comment and favourite buttons and keeps their counts and
 * flags in fields that mirror what is on screen. buildActionPanel() fills them from topic data and
 * attaches click handling, updateCountersForce() overwrites them from fresh server counters, and
 * putLike(), updateFavorite() and the comment notifications adjust them by one locally. Clicks are
 * not acted on here: each is passed to TopicPageActionListener with the current state so the
 * caller decides what to do.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler;

import android.view.View;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;
import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

public class TopicPageActionsUIHandler {
    private final TopicPageActionListener listener;
    private LikeButton mLikeButton;
    private CommentButton commentButton;
    private FavouriteButton favoriteButton;

    private int commentCounter;
    private int likeCounter;
    private int favoriteCounter;
    private boolean liked;
    private boolean favorite;
    private final int drawableDefaultPadding;

    /**
     * The binding's footer must already hold the three buttons, since init() looks them up by id.
     */
    public TopicPageActionsUIHandler(FragmentTopicPageBinding binding, boolean networkAvailable, TopicPageActionListener listener) {
        this.listener = listener;
        drawableDefaultPadding = binding.getRoot().getResources().getDimensionPixelOffset(R.dimen.topic_footer_drawable_default_padding);
        init(binding, networkAvailable);
    }

    private void init(FragmentTopicPageBinding binding, boolean networkAvailable) {
        View footerContainer = binding.footerContainer;
        mLikeButton = footerContainer.findViewById(R.id.like_button_view);
        commentButton = footerContainer.findViewById(R.id.topic_footer_comment_button);
        favoriteButton = footerContainer.findViewById(R.id.topic_footer_favorite_button);
        updateIconsForNetworkState(networkAvailable);
    }

    public int getCommentCounter() {
        return commentCounter;
    }

    /**
     * Offline, each button is marked activated for its offline look and disabled so it takes no
     * clicks; online, the reverse.
     */
    public void updateIconsForNetworkState(boolean networkAvailable) {
        mLikeButton.setActivated(!networkAvailable);
        mLikeButton.setEnabled(networkAvailable);
        commentButton.setActivated(!networkAvailable);
        commentButton.setEnabled(networkAvailable);
        favoriteButton.setActivated(!networkAvailable);
        favoriteButton.setEnabled(networkAvailable);
    }

    /**
     * Only this method attaches the click listener, so updateCountersForce() alone leaves the
     * buttons without click handling.
     */
    public void buildActionPanel(EntityTopicInfo topicInfo) {
        detectLikeVisibility(topicInfo);
        initFavorite(topicInfo.getCountFavorites(), topicInfo.isFavorite());
        fillCommentCount(topicInfo.getCountComments());
        setListeners();
    }

    public void updateCountersForce(EntityTopicsCounters counters) {
        fillLikedCount(counters.getCountLikes());
        updateLiked(counters.isLiked());
        initFavorite(counters.getCountFavorites(), counters.isFavorite());
        fillCommentCount(counters.getCountComments());
    }

    private void detectLikeVisibility(EntityTopicInfo topicInfo) {
        mLikeButton.setVisibility(View.VISIBLE);
        fillLikedCount(topicInfo.getCountLikes());
        updateLiked(topicInfo.isLiked());
    }

    /**
     * Buttons whose id matches no case are ignored. Like and favourite pass the state before the
     * click, so a listener sees true when the topic is already liked or favourited.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.like_button:
                    listener.onLikeClick(liked);
                    return;
                case R.id.topic_footer_comment_button:
                    listener.onCommentClick();
                    return;
                case R.id.topic_footer_favorite_button:
                    listener.onFavoriteClick(favorite);
                    return;

            }
        }
    };

    /**
     * Counts up from the last shown value, for example 4 becomes 5, and marks the topic as liked.
     */
    public void putLike() {
        fillLikedCount(++likeCounter);
        updateLiked(true);
    }

    public void updateLiked(boolean value) {
        liked = value;
        checkLike();
    }

    private void initFavorite(int count, boolean favorite) {
        favoriteCounter = count;
        this.favorite = favorite;
        checkFavorite();
        fillFavoriteCount();
    }

    /**
     * The count moves with the new value: true adds one, false takes one away, with no lower
     * bound, so 3 becomes 4 or 2.
     */
    public void updateFavorite(boolean setValue) {
        this.favorite = setValue;
        changeFavoriteCounterValue(setValue);
        checkFavorite();
        fillFavoriteCount();
    }

    private void changeFavoriteCounterValue(boolean setValue) {
        if (!setValue) {
            favoriteCounter--;
        } else {
            favoriteCounter++;
        }
    }

    private void fillFavoriteCount() {
        favoriteButton.setFavouritesCount(favoriteCounter);
    }

    /**
     * Storing the count keeps likeCounter equal to the shown number for later increments.
     */
    private void fillLikedCount(int count) {
        likeCounter = count;
        mLikeButton.setLikeCount(count);
    }

    public void notifyCommentAppended() {
        fillCommentCount(++commentCounter);
    }

    /**
     * At zero nothing changes, so the count never goes below 0.
     */
    public void notifyCommentRemoved() {
        if (commentCounter > 0) {
            commentCounter--;
            fillCommentCount(commentCounter);
        }
    }

    /**
     * Stored here so getCommentCounter() returns the number on the button.
     */
    private void fillCommentCount(int count) {
        commentCounter = count;
        commentButton.setCommentsCount(count);
    }

    private void checkLike() {
        mLikeButton.setAsLiked(liked);
    }

    private void checkFavorite() {
        favoriteButton.setAsFavourite(favorite);
    }

    private void setListeners() {
        mLikeButton.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);
    }

    public interface TopicPageActionListener {
        void onCommentClick();

        void onLikeClick(boolean clicked);

        void onFavoriteClick(boolean clicked);
    }
}
