/*
 * Controls a floating like/comment/favorite panel shown over a topic page while the in-page footer
 * is out of view. On each scroll of the content view the panel is shown only if buildActionPanel
 * has enabled it, the footer is not on screen and the scroll position has not passed the footer's
 * bottom. Counters and flags are kept here and pushed to the buttons. Clicks hand the current
 * liked or favorite state to the Listener, and callers report the new state back through putLike,
 * updateLiked or updateFavorite. reset zeroes everything and keeps the panel hidden until the next
 * buildActionPanel.
 */
package ru.zentevia.zhurnal.activity.topic.page.floatingfooter;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;
import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;
import ru.zentevia.zhurnal.views.ScrollableScrollView;
import ru.zentevia.zhurnal.views.topics.ActionsPanel;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

public class TopicFloatingFooterHandler {

    /**
     * Created on the constructing thread; changeFooterState posts through it, so the visibility
     * check runs in a later message on that thread instead of immediately.
     */
    private final Handler handler;
    private ActionsPanel footer;
    private FragmentTopicPageBinding binding;
    private RelativeLayout floatingFooter;
    private ScrollableScrollView scrollView;
    private LikeButton mLikeButton;
    private CommentButton commentButton;
    private FavouriteButton favoriteButton;

    /**
     * False until buildActionPanel and again after reset; while false, every scroll hides the
     * panel.
     */
    private boolean canShow;
    private int likeCounter;
    private int commentCounter;
    private int favoriteCounter;
    private boolean liked;
    private boolean favorite;
    private final Listener listener;
    private final int drawableDefaultPadding;
    /**
     * One listener serves all three buttons by view id and passes the state from before the click,
     * so the callee can tell a new like or favorite from an undo.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.like_button :
                    listener.onLikeClick(liked);
                    break;
                case R.id.topic_footer_comment_button :
                    listener.onCommentClick();
                    break;
                case R.id.topic_footer_favorite_button :
                    listener.onFavoriteClick(favorite);
                    break;
            }
        }
    };

    public TopicFloatingFooterHandler(FragmentTopicPageBinding binding, boolean networkIsEnabled, Listener listener) {
        this.handler = new Handler();
        this.binding = binding;
        this.listener = listener;
        this.drawableDefaultPadding = binding.getRoot().getContext().getResources().getDimensionPixelOffset(R.dimen.topic_footer_drawable_default_padding);
        init(networkIsEnabled);
    }

    private void init(boolean networkIsEnabled) {
        footer = binding.footerContainer;
        floatingFooter = binding.topicFloatingFooterLayout.floatingFooterContainer;
        scrollView = binding.topicPageContent;
        ActionsPanel actionsPanel = binding.topicFloatingFooterLayout.floatingActionsPanel;
        mLikeButton = actionsPanel.findViewById(R.id.like_button_view);
        commentButton = actionsPanel.findViewById(R.id.topic_footer_comment_button);
        favoriteButton = actionsPanel.findViewById(R.id.topic_footer_favorite_button);
        updateIconsForNetworkState(networkIsEnabled);

        scrollView.setOnScrollListener(new ScrollableScrollView.ScrollListener() {
            public void onScrolled() {
                changeFooterVisibility();
            }

            public void onBottomHasBeenReached() {
                listener.onBottomHasBeenReached();
            }
        });
    }

    public void updateIconsForNetworkState(boolean networkIsEnabled) {
         // Without network each button is disabled and set activated; with network it is enabled
         // and not activated.
         mLikeButton.setActivated(!networkIsEnabled);
         mLikeButton.setEnabled(networkIsEnabled);
         commentButton.setActivated(!networkIsEnabled);
         commentButton.setEnabled(networkIsEnabled);
         favoriteButton.setActivated(!networkIsEnabled);
         favoriteButton.setEnabled(networkIsEnabled);
    }

    private void changeFooterVisibility() {
        if (!canShow) {
            floatingFooter.setVisibility(View.GONE);
            onScrolled(false);
            return;
        }

        // Example: footer bottom at 3000; at scrollY 1200 with the footer off screen the panel
        // shows, at 3200 the footer lies above the viewport and the panel hides.
        if (!isViewVisible(this.scrollView, this.footer) && !isFooterScrolledUp()) {
            floatingFooter.setVisibility(View.VISIBLE);
            onScrolled(true);
        } else {
            floatingFooter.setVisibility(View.GONE);
            onScrolled(false);
        }
    }

    public static boolean isViewVisible(View mScrollView, View view) {
        Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);
        // getLocalVisibleRect returns true when any part of the view is visible; the rect filled
        // by getHitRect is passed as its output and gets overwritten.
        return view.getLocalVisibleRect(scrollBounds);
    }

    public void hideFooter(boolean hide) {
        floatingFooter.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private boolean isFooterScrolledUp() {
        return (scrollView.getScrollY() > footer.getBottom());
    }

    public void onScrolled(boolean floatingPanelVisible) {
        // hook called whenever the floating panel visibility is updated
    }

    public interface Listener {
        void onLikeClick(boolean isLiked);
        void onCommentClick();
        void onFavoriteClick(boolean isFavorite);
        void onBottomHasBeenReached();
    }

    public void buildActionPanel(EntityTopicInfo topicInfo) {

        changeLikeVisibility(topicInfo);
        initFavorite(topicInfo.getCountFavorites(), topicInfo.isFavorite());
        fillCommentCount(topicInfo.getCountComments());

        mLikeButton.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);

        // Set last, after the buttons hold data and listeners, so the panel can only appear fully
        // prepared.
        canShow = true;
    }

    /**
     * Unlike buildActionPanel, leaves canShow and the click listeners unchanged.
     */
    public void updateCountersForce(EntityTopicsCounters counters) {
        fillLikedCount(counters.getCountLikes());
        updateLiked(counters.isLiked());
        initFavorite(counters.getCountFavorites(), counters.isFavorite());
        fillCommentCount(counters.getCountComments());
    }

    public void changeFooterState() {
        handler.post(() -> changeFooterVisibility());
    }

    private void changeLikeVisibility(EntityTopicInfo topicInfo) {
        mLikeButton.setVisibility(View.VISIBLE);
        fillLikedCount(topicInfo.getCountLikes());
        updateLiked(topicInfo.isLiked());
    }

    public void putLike() {
        // Adds one to the stored count without checking whether the topic is already liked, e.g. 7
        // becomes 8 and the button is marked liked.
        fillLikedCount(++likeCounter);
        updateLiked(true);
    }

    public void updateLiked(boolean value) {
        liked = value;
        checkLike();
    }

    private void initFavorite(int count, boolean isFavorite){
        favoriteCounter = count;
        favorite = isFavorite;
        checkFavorite();
        fillFavoriteCount();
    }

    public void updateFavorite(boolean setValue) {
        favorite = setValue;
        // Moves the counter by one on every call: from 5, true gives 6 and false gives 4, and
        // repeated calls with the same value keep moving it.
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

    private void fillLikedCount(int count) {
        likeCounter = count;
        mLikeButton.setLikeCount(count);
    }

    public int getCommentCount() {
        return commentCounter;
    }

    /**
     * commentCounter changes only here and in the notify methods; buildActionPanel and
     * updateCountersForce put a count on the button without storing it, so the notify methods
     * count from the last value set here.
     */
    public void setCommentCount(int count) {
        this.commentCounter = count;
    }

    public int getLikeCount() {
        return likeCounter;
    }

    public int getFavoriteCount() {
        return favoriteCounter;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLiked() {
        return liked;
    }

    public void notifyCommentAppended() {
        fillCommentCount(++commentCounter);
    }

    public void notifyCommentRemoved() {
        // Removal never takes the counter below zero; at 0 nothing changes and the button is not
        // updated.
        if (commentCounter > 0) {
            fillCommentCount(--commentCounter);
        }
    }

    private void fillCommentCount(int count) {
        commentButton.setCommentsCount(count);
    }

    private void fillFavoriteCount() {
        favoriteButton.setFavouritesCount(favoriteCounter);
    }

    private void checkLike() {
        mLikeButton.setAsLiked(liked);
    }

    private void checkFavorite() {
        favoriteButton.setAsFavourite(favorite);
    }

    public void reset() {
        fillLikedCount(0);
        updateLiked(false);
        initFavorite(0, false);
        fillCommentCount(0);
        hideFooter(true);
        // Cleared last, so later scrolls keep the panel hidden until buildActionPanel runs again.
        canShow = false;
    }
}
