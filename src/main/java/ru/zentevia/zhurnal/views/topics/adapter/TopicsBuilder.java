/*
 * Binds a topic and the current theme onto a topic holder, for plain rows and for rows wrapped
 * with a header, a native ad or relevant-item promotions. Each wrapped variant binds the inner
 * topic holder through buildTopicItem before it fills its extra block. The builder holds state
 * shared by all rows. This includes picture layout params sized once from the screen width and a
 * native ad helper that matches the view mode. It also keeps a weak map from item views to topics,
 * which lets promotion click listeners, created once per holder, find the topic bound at click
 * time.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.promotion.admob.NativeAdHelper;
import ru.zentevia.zhurnal.promotion.items.PromotionItemSettings;
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.PhotoUtils;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;

class TopicsBuilder extends BaseTopicsBuilder {

    /**
     * Picture height as a share of screen width; a 1080px wide screen gives pictures 810px high.
     */
    private static final double RATIO = 0.75;

    private Context mContext;

    /**
     * One params object, sized in the constructor, is set on every picture in block mode and gives
     * the image load size in both modes.
     */
    private RelativeLayout.LayoutParams params;
    private NativeAdHelper nativeAdHelper;
    /**
     * Weak keys let entries disappear with their views. Each relevant-items bind overwrites the
     * entry, so the value is the latest topic bound to that view.
     */
    private final Map<View, EntityListTopic> boundTopics = new WeakHashMap<>();

    private RootTheme theme;
    /**
     * The theme is read on every bind, so it must be set before the first one.
     */
    public void setTheme(RootTheme theme) {
        this.theme = theme;
    }

    @Override
    protected void initImageLoader() {
        super.initImageLoader();
    }

    /**
     * mContext is assigned before initAdHelper, because that method passes it to createAdHelper.
     */
    protected TopicsBuilder(Activity mContext, TopicsSettings topicsSettings) {
        super(mContext,topicsSettings.isOffline());
        this.params = getLayoutParams(mContext);
        this.mContext = mContext;
        initAdHelper(topicsSettings.getViewMode());
    }

    /**
     * Replaces the helper on each call, using the "medium" template for list mode and "large" for
     * any other mode. TopicsAdapter calls this when the mode is updated.
     */
    public void initAdHelper(TopicViewMode mode) {
        String nativeTemplateName = mode == TopicViewMode.LIST ? "medium" : "large";
        nativeAdHelper = createAdHelper(
                mContext,
                nativeTemplateName
        );
    }

    /**
     * Reads the display size once. A width W gives params of W by 0.75W with zero margins, for
     * example 720 by 540.
     */
    private RelativeLayout.LayoutParams getLayoutParams(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        context.getResources().getDimensionPixelOffset(R.dimen.topics_block_total_free_space);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) (width * RATIO));
        lp.setMargins(0, 0, 0, 0);
        return lp;
    }

    /**
     * Fills the total-found label from the base class count and themes the header background, then
     * binds the topic itself.
     */
    public void buildTopicItemWithHeader(EntityListTopic item,
                                         HeaderWrapper headerWrapper,
                                         boolean showDivider,
                                         TopicViewMode mode) {
        headerWrapper.getTotalFound().setText(
                String.format(
                        mContext.getString(R.string.search_result_header_total_found_label),
                        getTotalFound()
                )
        );

        headerWrapper.getHeaderContainer().setBackgroundColor(theme.delegate.getBackgroundColor());

        buildTopicItem(item, headerWrapper.getViewHolderTopicItem(), showDivider, mode);
    }

    /**
     * A banner that the wrapper reports as current is only made visible again; otherwise the
     * helper loads ads into it. The divider shows only in list mode.
     */
    public void buildTopicItemWithAdBlock(EntityListTopic item,
                                          NativeAdsHolderWrapper holderWrapper,
                                          boolean showDivider,
                                          TopicViewMode mode) {
        buildTopicItem(item, holderWrapper.getViewHolderTopicItem(), showDivider, mode);
        NativeBannerView nativeBannerView = holderWrapper.getNativeBannerView();

        // The container may be absent, so its theming is skipped in that case.
        if (holderWrapper.adsLayoutContainer != null) {
            holderWrapper.adsLayoutContainer.setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());
        }

        if (holderWrapper.needUpdateAds()) {
            buildItemAdBlock(nativeAdHelper, nativeBannerView);
        } else {
            nativeBannerView.setVisibility(View.VISIBLE);
        }

        holderWrapper.getDivider().setVisibility(mode == TopicViewMode.LIST ? View.VISIBLE : View.GONE);

    }

    /**
     * Theme colors and icons are applied first, then the base class fills in the topic content. In
     * block mode the picture takes the shared screen-sized params, and in both modes the image is
     * requested at that size.
     */
    public void buildTopicItem(EntityListTopic entityFavoriteTopicItem, ViewHolderTopicItem holder, boolean showDivider, TopicViewMode mode){
        holder.commentButton.setTextColor(theme.delegate.getTitleFontColor());
        holder.commentButton.setImageResId(theme.delegate.getCardActionCommentsResId());
        holder.getLikeButton().getButtonStrategy().setLikeTextColor(theme.delegate.getTitleFontColor());
        holder.getLikeButton().getButtonStrategy().setLikeImageEmptyResId(theme.delegate.getCardActionLikeEmptyResId());
        holder.favoriteButton.setTextColor(theme.delegate.getTitleFontColor());
        holder.favoriteButton.setUncheckedResId(theme.delegate.getCardActionFavouriteEmptyResId());

        holder.topicTitle.setTextColor(theme.delegate.getTitleFontColor());

        // The snippet view may be absent from a layout, so it is themed only when present.
        if(holder.getSnippet() != null) {
            holder.getSnippet().setTextColor(theme.delegate.getTitleFontColor());
        }

        buildTopicItem(entityFavoriteTopicItem, holder);
        
        if (mode == TopicViewMode.BLOCK) {
            holder.picture.setLayoutParams(params);
        }

        String uri = getAvatarUri(entityFavoriteTopicItem);
        displayImage(uri, holder.getPicture(), params.width, params.height);

        if (holder.divider != null) {
            holder.divider.setBackgroundColor(theme.delegate.getDividerColor());
            holder.divider.setVisibility(mode == TopicViewMode.LIST ? View.VISIBLE:View.GONE);
        }

        if (holder.mainDivider != null) {
            holder.mainDivider.setBackgroundColor(theme.delegate.getDividerColor());
        }

        if (holder.cardView != null) {
            // Below API 21 the card gets a plain color instead of the theme's background resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setBackgroundResource(theme.delegate.getCardBackgroundResId());
            } else {
                holder.cardView.setCardBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());
            }
            holder.cardView.setForeground(ContextCompat.getDrawable(holder.itemView.getContext(), theme.delegate.getCardForegroundResId()));
            holder.cardView.setCardElevation(CommonUtils.convertDpToPixel(theme.delegate.getCardElevation(), holder.itemView.getContext()));

            // A selected topic gets the orange action-mode background on its root, and others get
            // the theme card background, so a recycled holder loses an old highlight.
            if (isSelected(entityFavoriteTopicItem)) {
                holder.root.setBackgroundResource(R.color.orange_action_mode_color);
            } else {
                holder.root.setBackgroundResource(theme.delegate.getCardBackgroundResId());
            }

        } else {
            // Layouts without a card color the root directly, using the same selection rule
            // through getBackgroundColor.
            holder.root.setBackgroundColor(getBackgroundColor(holder, entityFavoriteTopicItem));
        }

        initFooterActions(holder);

        initOfflineMode(holder);
    }

    /**
     * Selected topics get the orange action-mode color; all others get the theme card color.
     */
    protected int getBackgroundColor(ViewHolderTopicItem holder, EntityListTopic entityFavoriteTopicItem) {
        return isSelected(entityFavoriteTopicItem)? ContextCompat.getColor(holder.itemView.getContext(), R.color.orange_action_mode_color) : theme.delegate.getCardViewBackgroundColor();
    }

    private void displayImage(String uri, ImageView imageView, int width, int height) {
        PhotoUtils.displayImageFitPx(imageView, width, height, R.drawable.gray_background, R.drawable.ic_no_topic_big, uri);
    }

    /**
     * Each bind records the view's topic in boundTopics. The promotion handler is built only on a
     * wrapper's first bind, and later binds just refresh it with the count from resources. On the
     * first bind a progress state shows until RelevantItemsHandler delivers items.
     */
    public void buildTopicItemWithRelevantItems(final EntityListTopic topic,
                                                PromotionItemsWrapper promotionItemsWrapper,
                                                boolean showDivider,
                                                TopicViewMode mode) {
        buildTopicItem(topic, promotionItemsWrapper.getViewHolderTopicItem(), showDivider, mode);

        promotionItemsWrapper.showDivider(mode == TopicViewMode.LIST);

        final View v = promotionItemsWrapper.getViewHolderTopicItem().itemView;
        // The click listener reads the topic from this map at click time, not when it is created,
        // so a recycled view reports the topic it currently shows.
        boundTopics.put(v, topic);
        // The same value serves as both count arguments, in the settings and in refresh.
        final int itemsCount = mContext.getResources().getInteger(R.integer.similar_topics_max_span_count);
        if (promotionItemsWrapper.getPromotionItemsHandler() != null) {
            promotionItemsWrapper.getPromotionItemsHandler().refresh(itemsCount, itemsCount);
        } else {
            final PromotionItemsHandler handler = new PromotionItemsHandler(
                    new PromotionItemSettings(R.string.item_topic_list_relevant_items_title, itemsCount, itemsCount),
                    new PromotionItemsHandler.Listener() {
                        @Override
                        public void onPromotionBlockClick(boolean zenteviaIsInstalled) {
                            BaseTopicsBuilder.proceedZenteViaButtonClick(mContext, zenteviaIsInstalled);
                        }

                        @Override
                        public void onItemClick(String itemLink, long id, boolean isInApp) {
                            // Analytics are sent before the item is opened in the ZenteVia app.
                            BaseTopicsBuilder.sendAnalyticAction(mContext, boundTopics.get(v).getContentType());
                            CommonUtils.openItemIntoZenteViaApp(mContext, id);
                        }
                    }
            ) {
                @Override
                public View getBinding() {
                    return v;
                }
            };
            promotionItemsWrapper.setPromotionItemsHandler(handler);
            handler.showProgress();
            new RelevantItemsHandler(4, new RelevantItemsHandler.Listener() {
                @Override
                public void onItemsReceived(final List<EntityPromotionalItem> items) {
                    // Items are shown first, then the progress state is hidden.
                    handler.showPromotionItems(items);
                    handler.hideProgress();
                }
            });
        }
    }
}
