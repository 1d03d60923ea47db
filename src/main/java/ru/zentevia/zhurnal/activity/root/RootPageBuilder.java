/*
 * Binds the rows of the root page on top of the shared topic-building logic of BaseTopicsBuilder:
 * topic cards, nameplate-tagged topics, the header, a relevant-items block and native ad banners.
 * Topic cards take their colours and drawables from the RootTheme delegate. Their picture size
 * comes from GridRules, either per adapter position or from the default layout params for the
 * most-popular card. setRootTheme must be called before any topic, header or ad row is built,
 * because those paths read rootTheme with no null check. The ad helper is created by the
 * constructor only when TopicsSettings enables native ads, or later through initAdHelper.
 */
package ru.zentevia.zhurnal.activity.root;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.promotion.admob.NativeAdHelper;
import ru.zentevia.zhurnal.promotion.items.PromotionItemSettings;
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topics.root.EntityNameplateTopic;
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.PhotoUtils;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;
import ru.zentevia.zhurnal.views.topics.adapter.BaseTopicsBuilder;
import ru.zentevia.zhurnal.views.topics.adapter.RelevantItemsHandler;

class RootPageBuilder extends BaseTopicsBuilder {

    private Context mContext;
    /**
     * Supplies the per-position picture layout params used by buildTopicItem(int, ...).
     */
    private GridRules mGridRules;
    /**
     * Stays null until initAdHelper runs; handed to buildItemAdBlock whenever an ad row needs a
     * reload.
     */
    private NativeAdHelper nativeAdHelper;
    /**
     * Every theming call below reads this theme's delegate, so it has to be set before any
     * binding.
     */
    private RootTheme rootTheme;

    public void setRootTheme(RootTheme rootTheme) {
        this.rootTheme = rootTheme;
    }

    @Override
    protected void initImageLoader() {
        super.initImageLoader();
    }

    /**
     * Loads the image fitted to the given pixel width and height, passing the gray background and
     * the no-topic drawable as the two fallback resources.
     */
    private void displayImage(String topicImageUrl, ImageView holder, int width, int height) {
        PhotoUtils.displayImageFitPx(holder, width, height, R.drawable.gray_background,
                R.drawable.ic_no_topic_big, topicImageUrl);
    }

    public RootPageBuilder(Activity activity, GridRules gridRules, boolean isOfflineApp, TopicsSettings topicsSettings) {
        super(activity, isOfflineApp);
        this.mContext = activity;
        this.mGridRules = gridRules;
        // Ads are enabled only when settings exist and ask for them; with null settings, as in the
        // short constructor, nativeAdHelper stays null.
        if (topicsSettings != null) {
            if (topicsSettings.isWithNativeAds()) {
                initAdHelper();
            }
        }
    }

    /**
     * Creates the ad helper for the "medium" template through the base class; it can also be
     * called after construction to enable ads.
     */
    public void initAdHelper() {
        nativeAdHelper = createAdHelper(mContext, "medium");
    }

    /**
     * Builds an online builder with no TopicsSettings, so no ad helper is created.
     */
    public RootPageBuilder(final Activity activity, GridRules gridRules) {
        this(activity, gridRules, false, null);
    }

    public void buildRelevantItemsBlock(final ViewHolderRelevantItems holder) {
        // setHandler at the end makes isInited true, so a rebind of the same holder returns here
        // and keeps the block that was already set up.
        if (holder.isInited()) return;
        // Block clicks go to the inherited install handler with the install flag; item clicks open
        // the item by id only, ignoring the URL and the installed flag.
        PromotionItemsHandler.Listener itemsListener = new PromotionItemsHandler.Listener() {
            @Override
            public void onPromotionBlockClick(boolean isInstall) {
                proceedZenteViaButtonClick(mContext, isInstall);
            }

            @Override
            public void onItemClick(String concreteUrl, long itemId, boolean isInstalled) {
                CommonUtils.openItemIntoZenteViaApp(mContext, itemId);
            }
        };

        // The settings carry the block title string and two counts of 3; getBinding returns this
        // row's root view so the handler draws into it.
        final PromotionItemsHandler itemsHandler = new PromotionItemsHandler(new PromotionItemSettings(R.string
                .item_topic_list_relevant_items_title, 3, 3), itemsListener) {
            @Override
            public View getBinding() {
                return holder.itemView;
            }
        };
        // Progress shows before the request is made and is hidden only after the items arrive and
        // are shown.
        itemsHandler.showProgress();
        // Requests 3 items; the callback fills the block and then hides the progress.
        new RelevantItemsHandler(3, new RelevantItemsHandler.Listener() {
            @Override
            public void onItemsReceived(List<EntityPromotionalItem> items) {
                itemsHandler.showPromotionItems(items);
                itemsHandler.hideProgress();
            }
        });
        holder.setHandler(itemsHandler);
    }

    void buildNameplatesTopicItem(int position, EntityNameplateTopic entityListTopic, final ViewHolderRootPageItem holder) {
        // The card is bound first, which hides the nameplate, and then buildNameplates shows it
        // again; in the reverse order the label would end up hidden.
        buildTopicItem(position, entityListTopic, holder);
        buildNameplates(entityListTopic, holder);
    }

    void buildMostPopularTopicItem(EntityNameplateTopic entityListTopic, ViewHolderRootPageItem holder) {
        // Uses the default layout params instead of a grid position, because this card sits inside
        // the header.
        buildTopicItem(entityListTopic, holder, GridRules.getDefaultLayoutParams(holder.itemView.getContext()));
        buildNameplates(entityListTopic, holder);
    }

    private void buildNameplates(EntityNameplateTopic entityNameplateTopic, final ViewHolderRootPageItem holder) {
        TextView nameplate = holder.nameplate;
        nameplate.setVisibility(View.VISIBLE);
        // Maps the topic's integer type to a NameplateType, whose title and background colour
        // resources go onto the label.
        NameplateType nameplateType =
                NameplateType.getNameplateByInt(entityNameplateTopic.getNameplateType());
        nameplate.setText(nameplateType.getTitleId());
        nameplate.setBackgroundResource(nameplateType.getColorId());
    }

    void buildHeader(EntityWorkOfDay workOfDay, List<EntityListTopic> latestNews, EntityNameplateTopic mostPopularTopic,
                     final ViewHolderRootPageHeader holder) {
        // bind reads only the work of day, the news and the theme, so the embedded most-popular
        // card is built separately right after it.
        holder.bind(workOfDay, latestNews, mostPopularTopic, rootTheme);
        buildMostPopularTopicItem(mostPopularTopic, holder.getMostPopularHolder());
    }

    void buildTopicItem(EntityListTopic entityListTopic, final ViewHolderRootPageItem holder,
                        RelativeLayout.LayoutParams layoutParams) {
        // The action buttons are themed first, then the base binding fills the content, and then
        // text colours, picture size, background and snippet are applied on top of it.
        holder.likeButton.getButtonStrategy().setLikeImageEmptyResId(rootTheme.getDelegate().getCardActionLikeEmptyResId());
        holder.likeButton.getButtonStrategy().setLikeTextColor(rootTheme.getDelegate().getTitleFontColor());
        holder.favoriteButton.setTextColor(rootTheme.getDelegate().getTitleFontColor());
        holder.favoriteButton.setUncheckedResId(rootTheme.getDelegate().getCardActionFavouriteEmptyResId());
        holder.commentButton.setImageResId(rootTheme.getDelegate().getCardActionCommentsResId());
        holder.commentButton.setTextColor(rootTheme.getDelegate().getTitleFontColor());
        buildTopicItem(entityListTopic, holder);
        holder.getTitle().setTextColor(rootTheme.getDelegate().getTitleFontColor());
        holder.getSnippet().setTextColor(rootTheme.getDelegate().getTitleFontColor());
        holder.getPicture().setLayoutParams(layoutParams);
        // The same width and height given to the picture view are passed to the loader, so the
        // image is fitted to this cell's size.
        displayImage(getAvatarUri(entityListTopic), holder.getPicture(), layoutParams.width, layoutParams.height);
        // Holders are reused, so the nameplate is hidden on every bind; the nameplate callers show
        // it again afterwards.
        holder.nameplate.setVisibility(View.GONE);
        holder.root.setBackgroundResource(getItemSelector(entityListTopic));
        // An empty or null snippet makes the view INVISIBLE, so it keeps its space, and clears any
        // text left over from a reused holder.
        if (TextUtils.isEmpty(entityListTopic.getSnippet())) {
            holder.getSnippet().setVisibility(View.INVISIBLE);
            holder.getSnippet().setText("");
        } else {
            holder.getSnippet().setText(Html.fromHtml(entityListTopic.getSnippet()));
        }

        // Only layouts that have a CardView get card theming: on API 21+ a background resource,
        // below that a plain card colour; foreground, elevation converted from dp to px and corner
        // overlap are set for both.
        if (holder.cardView != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                holder.cardView.setBackgroundResource(rootTheme.getDelegate().getCardBackgroundResId());
            } else {
                holder.cardView.setCardBackgroundColor(rootTheme.getDelegate().getCardViewBackgroundColor());
            }
            holder.cardView.setForeground(ContextCompat.getDrawable(holder.itemView.getContext(), rootTheme
                    .getDelegate().getCardForegroundResId()));
            holder.cardView.setCardElevation(CommonUtils.convertDpToPixel(rootTheme.getDelegate().getCardElevation(),
                    holder.itemView.getContext()));
            holder.cardView.setPreventCornerOverlap(false);
        }
        initFooterActions(holder);
        initOfflineMode(holder);
    }

    void buildTopicItem(int position, EntityListTopic entityListTopic, final ViewHolderRootPageItem holder) {
        // Sizes the card from the grid rules for this adapter position.
        buildTopicItem(entityListTopic, holder, mGridRules.getLayoutParams(position));
    }

    @Override
    protected int getItemSelector(EntityListTopic topicItem) {
        // Selected topics get the action-mode orange colour resource as the row background, all
        // others get the themed card background.
        return isSelected(topicItem) ? R.color.orange_action_mode_color : rootTheme.getDelegate().getCardBackgroundResId();
    }

    public void buildNativeAdBlock(ViewHolderNativeBanner holderNativeBanner) {
        final NativeBannerView nativeBannerView = holderNativeBanner.getNativeBannerView();
        // The container is optional in the layout; when it is present it takes the themed card
        // colour.
        if (holderNativeBanner.adsLayoutContainer != null)
            holderNativeBanner.adsLayoutContainer.setBackgroundColor(rootTheme.getDelegate().getCardViewBackgroundColor());
        // needUpdateAds reports whether the adapter position differs from the one it last
        // recorded, and records the new one; if it is unchanged the banner is only made visible,
        // with no new ad request.
        if (holderNativeBanner.needUpdateAds()) {
            buildItemAdBlock(nativeAdHelper, nativeBannerView);
        } else {
            nativeBannerView.setVisibility(View.VISIBLE);
        }
    }

}
