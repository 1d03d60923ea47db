/*
 * Holds and binds the root page header: a work-of-day card with like and favorite actions, up to
 * three latest-news cards and an embedded most-popular topic card. bind copies the work-of-day
 * state into fields, themes the cards and redraws the like and favorite icons. onClick then reads
 * those fields, and the news ids recorded by initNews, and forwards each tap to the Listener. The
 * like and favorite icons change only when the listener returns true. RootPageBuilder binds the
 * nested most-popular holder on its own through getMostPopularHolder.
 */
package ru.zentevia.zhurnal.activity.root;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.pictures.PicassoHttps;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topics.root.EntityNameplateTopic;
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;

public class ViewHolderRootPageHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int MOST_POPULAR_INDEX = -2;
    /**
     * Maps each news card's view id to the topic id shown in it; initNews fills it and onClick
     * reads it.
     */
    private SparseArray<Long> newsIds = new SparseArray<>();

    /**
     * Callbacks for header taps; the three boolean methods report success, and only then does the
     * header flip its local like or favorite state.
     */
    interface Listener {
        void onWorkOfDayClick(String url);

        void onAllNewsClick();

        void onLatestNewsClick(long topicId);

        boolean onAppendLikeButtonClick(long objectId);

        boolean onAddToFavoritesButtonClick(long objectId);

        boolean onDelFromFavoritesButtonClick(long objectId);

    }

    private final Listener listener;
    private final ViewHolderRootPageItem.Listener itemListener;
    private final ViewHolderRootPageItem holder;
    private ImageView workImage;
    private TextView workTitle;
    private TextView workMasterName;
    private TextView workAppendLikeText;
    private ImageView workAppendLikeImage;
    private ImageView workAddToFavoritesHeartImage;
    private CardView workOfDayCard;
    private CardView latestNewsCardView;

    private long workId;
    /**
     * Id sent to the like and favorite callbacks; bind sets it from the work of day.
     */
    private long objectId;

    /**
     * Local count, raised by one on a successful like so the label updates with no reload.
     */
    private int likesCount;
    private boolean isInFavorites;
    /**
     * True while a like is still allowed; a successful like sets it false, which shows the full
     * icon and stops further like taps.
     */
    private boolean isCanLike;
    private String webUrl;

    /**
     * The three news cards in layout order; index 0 is the only one that keeps the news label and
     * the all-news link.
     */
    private List<View> newsCardViews;


    public ViewHolderRootPageHeader(View mainViewHolder, Listener listener, ViewHolderRootPageItem.Listener itemListener) {
        super(mainViewHolder);
        this.listener = listener;
        this.itemListener = itemListener;
        workImage = mainViewHolder.findViewById(R.id.work_image);
        workTitle = mainViewHolder.findViewById(R.id.work_title_text);
        workMasterName = mainViewHolder.findViewById(R.id.work_master_name_text);
        workAppendLikeText = mainViewHolder.findViewById(R.id.work_add_to_favorites_button_text);
        workAppendLikeImage = mainViewHolder.findViewById(R.id.work_add_to_favorites_like_image);
        workAddToFavoritesHeartImage = mainViewHolder.findViewById(R.id.work_add_to_favorites_image);
        workOfDayCard = mainViewHolder.findViewById(R.id.work_card);
        // A tap on the whole work card opens the work of day; the like button and the heart have
        // their own ids and are handled on their own.
        workOfDayCard.setOnClickListener(this);

        mainViewHolder.findViewById(R.id.work_append_like_button).setOnClickListener(this);
        mainViewHolder.findViewById(R.id.work_add_to_favorites_image).setOnClickListener(this);
        latestNewsCardView = mainViewHolder.findViewById(R.id.latest_news_cardview);
        newsCardViews = new ArrayList<>();
        final View newsCard1 = mainViewHolder.findViewById(R.id.news_card_1);
        final View newsCard2 = mainViewHolder.findViewById(R.id.news_card_2);
        final View newsCard3 = mainViewHolder.findViewById(R.id.news_card_3);
        newsCardViews.add(newsCard1);
        newsCardViews.add(newsCard2);
        newsCardViews.add(newsCard3);
        // Each card listens for its own taps and for its all-news link; all the links share one
        // id, so onClick treats them the same.
        for (View item : newsCardViews) {
            item.setOnClickListener(this);
            item.findViewById(R.id.all_news_ref).setOnClickListener(this);
        }
        // The nested most-popular holder is built once here over the mask view and reused on every
        // bind.
        holder = new ViewHolderRootPageItem(mainViewHolder.findViewById(R.id.topic_list_item_mask),
                false, true, itemListener);
    }

    public ViewHolderRootPageItem getMostPopularHolder() {
        return holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_card:
                // Passes the stored web URL, which stays null until a work of day has been bound.
                listener.onWorkOfDayClick(webUrl);
                break;
            case R.id.all_news_ref:
                listener.onAllNewsClick();
                break;
            case R.id.news_card_1:
            case R.id.news_card_2:
            case R.id.news_card_3:
                // Looks up the topic id that initNews recorded for the tapped card.
                listener.onLatestNewsClick(newsIds.get(v.getId()));
                break;
            case R.id.work_append_like_button:
                // A like is sent only while liking is allowed, and the icon and count update only
                // if the listener reports success.
                if (isCanLike) {
                    if (listener.onAppendLikeButtonClick(objectId)) {
                        invalidateAppendLikeButton(true);
                    }
                }
                break;
            case R.id.work_add_to_favorites_image:
                // Removes or adds depending on the current state; a true result flips
                // isInFavorites and redraws the heart.
                if (isInFavorites) {
                    if (listener.onDelFromFavoritesButtonClick(objectId)) {
                        invalidateAddToFavoritesButton(true);
                    }
                } else {
                    if (listener.onAddToFavoritesButtonClick(objectId)) {
                        invalidateAddToFavoritesButton(true);
                    }
                }
                break;
        }
    }

    /**
     * With isClicked true it records a successful like before redrawing; with false it only
     * redraws from the bound state. Example: count 5 with liking allowed becomes count 6 with the
     * full icon.
     */
    private void invalidateAppendLikeButton(boolean isClicked) {
        if (isClicked) {
            isCanLike = !isCanLike;
            likesCount += 1;
        }

        final Context context = itemView.getContext();
        final int likeButtonDrawableId = isCanLike ? R.drawable.like_button_empty_drawable_dark : R.drawable
                .like_button_full_drawable_dark;
        // The count is the format argument of the likes_count string resource.
        final String likesCountText = context.getString(R.string.likes_count, likesCount);

        workAppendLikeImage.setImageResource(likeButtonDrawableId);
        workAppendLikeText.setText(likesCountText);
    }

    /**
     * With isClicked true it toggles the favorite state before choosing the filled or outline
     * heart.
     */
    private void invalidateAddToFavoritesButton(boolean isClicked) {
        if (isClicked) {
            isInFavorites = !isInFavorites;
        }
        final int favoritesImageId = isInFavorites ? R.drawable.ic_favorite_filled
                : R.drawable.ic_favorite_outline;
        workAddToFavoritesHeartImage.setImageResource(favoritesImageId);

    }

    public void bind(EntityWorkOfDay workOfDay, List<EntityListTopic> latestNews,
                     EntityNameplateTopic mostPopular, RootTheme rootTheme) {
        // The default grid params give the work image the same size as the most-popular card.
        final RelativeLayout.LayoutParams layoutParams = GridRules.getDefaultLayoutParams(itemView.getContext());

        // With no work of day the card is hidden and the state fields keep their earlier values,
        // which the icon redraw at the end still reads.
        if (workOfDay == null) {
            workOfDayCard.setVisibility(View.GONE);
        } else {
            workOfDayCard.setVisibility(View.VISIBLE);
            workImage.setLayoutParams(layoutParams);
            // The image loads only when its URL is not blank after trimming.
            if (!workOfDay.getImageUrl().trim().isEmpty())
                PicassoHttps.with(itemView.getContext()).load(workOfDay.getImageUrl()).into(workImage);
            workId = workOfDay.getWorkId();
            objectId = workOfDay.getObjectId();
            likesCount = workOfDay.getCountLikes();
            isInFavorites = workOfDay.isInFavorite();
            isCanLike = workOfDay.isCanLike();
            webUrl = workOfDay.getWebUrl();
            workTitle.setText(workOfDay.getTitle());
            workMasterName.setText(workOfDay.getMasterName());
        }

        // The theme colours are applied whether or not a work of day exists.
        workMasterName.setTextColor(rootTheme.getDelegate().getAuthorNameFontColor());
        itemView.setBackgroundColor(rootTheme.getDelegate().getBackgroundColor());
        workTitle.setTextColor(rootTheme.getDelegate().getTitleFontColor());
        updateCardTheme(itemView.getContext(), rootTheme, workOfDayCard);

        initNews(itemView.getContext(), latestNews, rootTheme);
        // Redraws both icons from the fields just set, without toggling.
        invalidateAppendLikeButton(false);
        invalidateAddToFavoritesButton(false);
    }

    private void initNews(Context context, List<EntityListTopic> topicsList, RootTheme rootTheme) {
        // The loop stops at the card count, so cards after topicsList.size() are hidden and extra
        // topics are ignored. Example: two topics show cards 1 and 2 and hide card 3; five topics
        // fill all three cards.
        int stepsCount = Math.max(topicsList.size(), newsCardViews.size());
        for (int i = 0; i < stepsCount; i++) {
            if (i >= newsCardViews.size()) break;
            final View item = newsCardViews.get(i);
            if (i >= topicsList.size()) {
                item.setVisibility(View.GONE);
            } else {
                item.setVisibility(View.VISIBLE);
                final EntityListTopic topic = topicsList.get(i);
                TextView titleText = item.findViewById(R.id.title_text);
                TextView dateTimeText = item.findViewById(R.id.date_time_text);

                titleText.setText(topic.getTopicName());
                dateTimeText.setText(topic.getDateTime());
                newsIds.put(item.getId(), topic.getTopicId());
                titleText.setTextColor(rootTheme.getDelegate().getTitleFontColor());
                // Only the first card keeps the news label and the all-news link.
                if (i > 0) {
                    item.findViewById(R.id.news_label).setVisibility(View.GONE);
                    item.findViewById(R.id.all_news_ref).setVisibility(View.GONE);
                }
            }

        }
        updateCardTheme(context, rootTheme, latestNewsCardView);
    }

    /**
     * Shared by the work and news cards: background resource on API 21+ or a plain colour below,
     * then foreground, elevation converted from dp to px and no corner overlap; a null card is
     * skipped.
     */
    private static void updateCardTheme(Context context, RootTheme rootTheme, CardView cardView) {
        if (cardView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setBackgroundResource(rootTheme.getDelegate().getCardBackgroundResId());
            } else {
                cardView.setCardBackgroundColor(rootTheme.getDelegate().getCardViewBackgroundColor());
            }
            cardView.setForeground(ContextCompat.getDrawable(context, rootTheme.getDelegate()
                    .getCardForegroundResId()));
            cardView.setCardElevation(CommonUtils.convertDpToPixel(rootTheme.getDelegate().getCardElevation(),
                    context));
            cardView.setPreventCornerOverlap(false);
        }
    }
}
