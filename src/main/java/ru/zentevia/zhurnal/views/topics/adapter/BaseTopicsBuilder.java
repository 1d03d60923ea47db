/*
 * Holds the shared binding logic for topic list rows. It fills a TopicUIItem from an
 * EntityListTopic (title, author, comment, favorite and like state), enables or disables footer
 * buttons from the offline and action-mode flags, and tints selected rows. Subclasses call the
 * protected build and check methods while binding. Outside code changes the offline, action-mode
 * and selection state between binds, so a change shows only on rows bound afterwards. It also
 * starts native ad loads into banner views and pauses or resumes the image loader.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.promotion.admob.NativeAdHelper;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;

public class BaseTopicsBuilder {

    /**
     * True when the list shows offline content. In that state the footer buttons are not clickable
     * and are marked activated.
     */
    private boolean mIsOffline;

    protected static final int TRANSITION_MILLIS = 1000;

    /**
     * Pixel padding between a counter's text and its icon, read once from resources. A zero count
     * sets it to 0.
     */
    private final int drawableDefaultPadding;

    /**
     * Total result count set from outside and returned by getTotalFound; nothing else here reads
     * it.
     */
    private int totalFound;

    /**
     * Items marked in action mode. This holds whatever list is passed to setLinkOnSelectedItems,
     * so later edits to that list change isSelected without another call.
     */
    private List<EntityListTopic> selected = new ArrayList<>();

    private boolean mIsActionModeActive;

    private ImageLoader imageLoader;

    protected BaseTopicsBuilder(Activity activity, boolean isOffline) {
        drawableDefaultPadding = activity.getResources().getDimensionPixelOffset(R.dimen.topic_footer_drawable_default_padding);
        mIsOffline = isOffline;

        initImageLoader();
    }

    public void setPauseLoadingImages() {
        imageLoader.pause();
    }

    public void setResumeLoadingImages() {
        imageLoader.resume();
    }

    protected String getAvatarUri(final EntityListTopic entityListTopic) {
        // Prefers the normal avatar and falls back to the large one when the normal one is null or
        // empty.
        return TextUtils.isEmpty(entityListTopic.getTopicAvatar()) ? entityListTopic.getTopicAvatarLarge() : entityListTopic.getTopicAvatar();
    }

    protected void buildItemAdBlock(NativeAdHelper nativeAdHelper, final NativeBannerView nativeBannerView) {
        // The banner is made INVISIBLE, not GONE, right after the request is issued, so its space
        // stays reserved. The callback fills it with the received ad and makes it visible.
        nativeAdHelper.refreshAd(ad -> {
            nativeBannerView.setAd(ad);
            nativeBannerView.setVisibility(View.VISIBLE);
        });

        nativeBannerView.setVisibility(View.INVISIBLE);
    }

    protected void buildTopicItem(EntityListTopic entityListTopic,
                                  TopicUIItem holder) {
        holder.getTitle().setText(entityListTopic.getTopicName());
        holder.getMasterName().setText(entityListTopic.getUserName());

        this.setCommentCountValue(entityListTopic.getCountComments(), holder.getCommentButton());
        this.setFavoriteCountValue(entityListTopic.getCountFavorites(), holder.getFavoriteButton());

        checkLike(entityListTopic, holder);
        checkFavorite(entityListTopic, holder.getFavoriteButton());
    }

    protected void checkLike(EntityListTopic entityListTopic, TopicUIItem holder) {
        holder.setLikeCount(entityListTopic.getCountLikes());
        // A topic counts as liked when the user liked it or when its author is the current user,
        // so the user's own topics always show as liked.
        holder.setAsLiked(entityListTopic.isLiked() || User.getUserId() == entityListTopic.getUserId());
    }

    protected void setCommentCountValue(int comments, CommentButton commentView) {
        commentView.setCommentsCount(comments);
    }

    protected void setFavoriteCountValue(int favoritesCount, FavouriteButton favorite) {
        favorite.setFavouritesCount(favoritesCount);
    }

    protected void checkFavorite(final EntityListTopic entityListTopic, FavouriteButton favourite) {
        favourite.setAsFavourite(entityListTopic.isFavorite());
    }

    /**
     * TextView variant: sets the full or empty favorite drawable as the left icon and clears the
     * other three.
     */
    protected void checkFavorite(final EntityListTopic entityListTopic, TextView favorite) {
        favorite.setCompoundDrawablesWithIntrinsicBounds(
                entityListTopic.isFavorite() ? R.drawable.favorite_button_full_drawable : R.drawable.favorite_button_empty_drawable,
                0,
                0,
                0
        );
    }

    /**
     * Example: number 5 shows "5" with the default padding. A value of 0 or below shows empty text
     * with no padding, leaving only the icon.
     */
    protected void checkCounterVisibility(final int number, final TextView counter) {
        if (number > 0) {
            counter.setText(String.valueOf(number));
            counter.setCompoundDrawablePadding(drawableDefaultPadding);
        }
        else {
            counter.setText("");
            counter.setCompoundDrawablePadding(0);
        }
    }

    public void updateTotalFound(final int totalFound) {
        this.totalFound = totalFound;
    }

    public int getTotalFound() {
        return totalFound;
    }

    protected void initFooterActions(TopicUIItem holder) {
        // Footer buttons are clickable only when neither action mode nor offline mode is on. For
        // example, offline true makes all three buttons unclickable.
        boolean isActive = (!this.mIsActionModeActive && !this.mIsOffline);

        holder.getCommentButton().setClickable(isActive);
        holder.setLikeClickable(isActive);
        holder.getFavoriteButton().setClickable(isActive);
    }

    protected void initOfflineMode(TopicUIItem holder) {
        // Activated mirrors the offline flag, so offline rows get the activated look while
        // initFooterActions makes them unclickable.
        holder.getCommentButton().setActivated(this.mIsOffline);
        holder.setLikeActivated(this.mIsOffline);
        holder.getFavoriteButton().setActivated(this.mIsOffline);
    }

    public void switchOfflineMode(boolean mode) {
        // The argument is stored inverted: passing true sets offline to false, so true means
        // online.
        this.mIsOffline = !mode;
    }

    protected static void sendAnalyticAction(Context context, int contentType) {
        // Maps the content type to its title resource and sends that string as the opening event.
        AnalyticsActions.sendZenteviaOpening(context.getString(TopicPageType.getTitleIdByInt(contentType)));
    }

    protected static void proceedZenteViaButtonClick(Context context, boolean isAppInstalled) {
        // Opens the installed app when it is present; otherwise opens its store page with banner
        // tracking parameters.
        if (isAppInstalled) {
            CommonUtils.openZenteViaApp(context);
        } else {
            CommonUtils.openZenteViaInMarket(context, "&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app");
        }
    }

    protected int getItemSelector(EntityListTopic entityFavoriteTopicItem) {
        return isSelected(entityFavoriteTopicItem) ? R.color.orange_action_mode_color : R.color.white;
    }

    protected boolean isSelected(final EntityListTopic entityFavoriteTopicItem) {
        // A null selection list means nothing is selected, not an error.
        return this.selected != null && selected.contains(entityFavoriteTopicItem);
    }

    protected static NativeAdHelper createAdHelper(final Context context, final String imageSize) {
        // Builds a helper bound to the given context and image size, with automatic image loading
        // turned on and a listener whose two callbacks do nothing.
        return new NativeAdHelper.Builder()
                .withContext(context)
                .withImageSize(imageSize)
                .withEventListener(new NativeAdEventListener() {
                    @Override
                    public void onLeftApplication() {

                    }

                    @Override
                    public void onReturnedToApplication() {

                    }
                })
                .canLoadImagesAutomatically()
                .build();
    }

    public void setLinkOnSelectedItems(final List<EntityListTopic> entityFavoriteTopicItems) {
        this.selected = entityFavoriteTopicItems;
    }

    public void setActionModeActiveState(final boolean state) {
        this.mIsActionModeActive = state;
    }

    /**
     * ImageLoader initializer
     */
    protected void initImageLoader() {
        // Uses the library's shared singleton loader, so pause and resume affect every user of it.
        imageLoader = ImageLoader.getInstance();
    }

    protected ImageLoader getImageLoader() {
        return imageLoader;
    }

}
