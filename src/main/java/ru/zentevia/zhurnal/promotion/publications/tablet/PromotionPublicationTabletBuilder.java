/*
 * Fills a publication card holder from one publication: title, HTML snippet, comment, favourite
 * and like counters with their on/off states, plus a cover image loaded through the Universal
 * Image Loader singleton. The image size comes from the display width divided by the span count,
 * and the snippet height from the screen orientation. Both are read on every bind, so a rotation
 * affects cards bound afterwards. Display options with a fade-in are built once in the constructor
 * and reused for every card.
 */
package ru.zentevia.zhurnal.promotion.publications.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.root.ViewHolderRootPageItem;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.utils.PhotoUtils;

class PromotionPublicationTabletBuilder {

    /**
     * Fade-in duration in milliseconds, passed to the display options.
     */
    private static final int TRANSITION_MILLIS = 1000;

    private final Context context;

    private final int mSpanCount;

    private final int drawableDefaultPadding;

    private DisplayImageOptions options;

    /**
     * This is the library's singleton, so pausing or resuming it affects every image load in the
     * process, not only these cards.
     */
    private ImageLoader imageLoader;

    PromotionPublicationTabletBuilder(Context context, int spanCount) {
        this.context = context;
        this.mSpanCount = spanCount;
        initImageLoader();
        drawableDefaultPadding = context.getResources().getDimensionPixelOffset(R.dimen.topic_footer_drawable_default_padding);
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The options are built once here and shared by every bind.
        options = PhotoUtils.getFadeInDisplayOptions(R.drawable.gray_background, R.drawable.ic_no_topic_big, R.drawable.ic_no_topic_big, TRANSITION_MILLIS);
    }

    public void setPauseLoadingImages() {
        imageLoader.pause();
    }

    public void setResumeLoadingImages() {
        imageLoader.resume();
    }

    /**
     * Every view that varies is set on each call, because holders are recycled and would otherwise
     * keep the previous card's values.
     */
    void buildTopicItem(EntityPublication entityPublication, final ViewHolderPromotionPublicationTablet holder) {
        holder.nameplate.setVisibility(View.GONE);
        holder.topicTitle.setText(entityPublication.getTopicName());
        holder.masterName.setVisibility(View.GONE);
        holder.topicSnippet.setText(Html.fromHtml(entityPublication.getSnippet()));
        // Setting both the minimum and the maximum to the same count gives every snippet the same
        // height: 4 lines in portrait and 3 otherwise. This keeps cards in a grid row aligned.
        holder.topicSnippet.setMaxLines(getLinesCount());
        holder.topicSnippet.setMinLines(getLinesCount());
        setCommentCountValue(entityPublication.getCountComments(), holder);
        setFavoriteCountValue(entityPublication.getCountFavorites(), holder);

        RelativeLayout.LayoutParams layoutParams = getLayoutParams();
        holder.picture.setLayoutParams(layoutParams);

        String topicAvatar = entityPublication.getTopicAvatar();

        imageLoader.displayImage(topicAvatar, holder.picture, options);
        detectLikeVisibility(entityPublication, holder);
        checkFavorite(entityPublication, holder);
    }

    private RelativeLayout.LayoutParams getLayoutParams() {
        // Uses integer division, then a 4:3 ratio. On a 1200 px display with 3 spans the image is
        // 400 by 300 px.
        int spanWidth = getDisplaySize().x / mSpanCount;
        return new RelativeLayout.LayoutParams(spanWidth, (int) (spanWidth * 0.75));
    }

    private Point getDisplaySize() {
        // Measures the whole default display, not the RecyclerView's own width.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    private void detectLikeVisibility(EntityPublication entityPublication, ViewHolderPromotionPublicationTablet holder) {
        // The like button is made visible on every bind.
        holder.likeButton.setVisibility(View.VISIBLE);
        setLikeCountValue(entityPublication.getCountLikes(), holder);
        checkLike(entityPublication, holder);
    }

    private void setLikeCountValue(final int likeCount, final ViewHolderRootPageItem holder) {
        holder.likeButton.setLikeCount(likeCount);
    }

    private void checkLike(final EntityPublication entityPublication, ViewHolderPromotionPublicationTablet holder) {
        // The button is disabled when the signed-in user's id equals the publication's user id, so
        // authors cannot like their own publication.
        holder.likeButton.setEnabled(User.getUserId() != entityPublication.getUserId());
        holder.likeButton.setAsLiked(entityPublication.isLiked());
    }

    private void setCommentCountValue(final int commentsCount, ViewHolderPromotionPublicationTablet holder) {
        holder.commentButton.setCommentsCount(commentsCount);
    }

    private void setFavoriteCountValue(final int favoriteCount, ViewHolderPromotionPublicationTablet holder) {
        holder.favoriteButton.setFavouritesCount(favoriteCount);
    }

    private void checkFavorite(final EntityPublication entityPublication, ViewHolderPromotionPublicationTablet holder) {
        holder.favoriteButton.setAsFavourite(entityPublication.isFavorite());
    }

    private int getLinesCount() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 4 : 3;
    }
}
