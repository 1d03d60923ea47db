/*
 * Maps a list of topics to RecyclerView rows in list or block mode, with one optional footer row
 * and optional header, promotion and ad blocks attached to chosen topics. getItemViewType encodes
 * each row as a real type plus a decorator type through ComplexType. onCreateViewHolder splits
 * that value to choose a layout and a wrapper, and onBindViewHolder hands the topic at the same
 * position to the shared TopicsBuilder. Decorated rows still show their own topic, so the row
 * count is only the topic count plus the footer. Click callbacks from holders are turned back into
 * topics by position before they reach the caller's listener.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.root.BaseTopicsAdapter;
import ru.zentevia.zhurnal.holders.ViewHolderBottomEnd;
import ru.zentevia.zhurnal.holders.ViewHolderProgress;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.ComplexType;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;
import ru.zentevia.zhurnal.views.topics.UserInteraction;

public class TopicsAdapter extends BaseTopicsAdapter<WrappableViewHolder> {
    /**
     * Current layout mode. It decides the real type of every topic row and is passed to the
     * builder on each bind. The constructor replaces this default with the mode from the settings.
     */
    private TopicViewMode mode = TopicViewMode.LIST;

    /**
     * Real types, each derived from the one before so they stay distinct. A topic row is LIST_ITEM
     * or BLOCK_ITEM, and the footer is PROGRESS_ITEM or BOTTOM_PADDING_ITEM.
     */
    private static final int LIST_ITEM = ComplexType.getIdentityRealType();
    private static final int BLOCK_ITEM = ComplexType.increaseRealType(LIST_ITEM);
    private static final int PROGRESS_ITEM = ComplexType.increaseRealType(BLOCK_ITEM);
    private static final int BOTTOM_PADDING_ITEM = ComplexType.increaseDecoratorType(PROGRESS_ITEM);

    /**
     * Decorator types, chained the same way. getItemViewType adds at most one of them to a topic
     * row's real type, and onCreateViewHolder compares the extracted decorator part against each
     * one.
     */
    private static final int WITH_HEADER = ComplexType.getIdentityDecoratorType();
    private static final int WITH_ZENTEVIA_APP_INSTALL = ComplexType.increaseDecoratorType(WITH_HEADER);
    private static final int WITH_ZENTEVIA_RELEVANT_ITEMS = ComplexType.increaseDecoratorType(WITH_ZENTEVIA_APP_INSTALL);
    private static final int WITH_NATIVE_AD_BLOCK = ComplexType.increaseDecoratorType(WITH_ZENTEVIA_RELEVANT_ITEMS);
    /**
     * At this position the app-install block shows when the ZenteVia app is missing; otherwise
     * relevant items show here.
     */
    private static final int ZENTEVIA_APP_INSTALL_POSITION = 9;
    /**
     * Besides the app-install position, every multiple of 40 above zero (40, 80, 120, ...) carries
     * relevant items when adverts are on.
     */
    private static final int ZENTEVIA_APP_RELEVANT_ITEMS_POSITION = 40;
    /**
     * Native ad blocks attach only to the topics at positions 4 and 14, and only when that many
     * topics are loaded.
     */
    private static final List<Integer> NATIVE_AD_BLOCK_POSITIONS = Arrays.asList(4, 14);

    private final LayoutInflater inflater;
    private final TopicsBuilder builder;
    private final boolean withAdvert;
    private final boolean isZenteviaInstalled;
    /**
     * Built once in the constructor and given to every holder that createItem makes.
     */
    private final ViewHolderTopicItem.Listener itemListener;
    /**
     * Built from this adapter when the instance is created, and getUserInteraction returns this
     * same object.
     */
    private UserInteraction mUserInteraction = new BaseTopicsAdapter.TopicActionsInteraction(this);
    private RootTheme theme;
    /**
     * True when the settings carry a selection; it is passed to every new holder to enable long
     * clicks.
     */
    private boolean activateLongClick;
    private boolean withHeader;
    /**
     * Number of rows after the topics: 1 for the footer (progress or bottom padding), or 0 after
     * withBottomElement(false).
     */
    private int bottomElementCount = 1;


    /**
     * Topics are stored first, then the mode, flags and click bridge are taken from the settings,
     * and the builder is created last and registered with the base class. The builder has no theme
     * yet, so setTheme must be called before any row is bound.
     */
    public TopicsAdapter(List<EntityListTopic> topics, Activity context, TopicsSettings topicsSettings, final Listener listener) {
        setTopics(topics);
        this.inflater = LayoutInflater.from(context);
        this.activateLongClick = topicsSettings.getSelected() != null;
        this.withHeader = topicsSettings.isWithHeader();
        withAdvert = topicsSettings.isWithAdvert();
        mode = topicsSettings.getViewMode();
        itemListener = new ViewHolderTopicItem.Listener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position, getItem(position));
            }

            @Override
            public void onItemLongClick(int position) {
                listener.onItemLongClick(getItem(position));
            }

            @Override
            public void onLikeClick(int position) {
                EntityListTopic item = getItem(position);
                // An already-liked topic is not reported again, so repeated taps on its like
                // button send nothing.
                if(item.isLiked()) {
                    return;
                }

                listener.onLikeClick(position, item);
            }

            @Override
            public void onCommentClick(int position) {
                listener.onCommentClick(getItem(position));
            }

            @Override
            public void onFavoriteClick(int position, RecyclerView.ViewHolder holder) {
                // A negative position, such as RecyclerView.NO_POSITION (-1), is dropped instead
                // of being looked up.
                if (position < 0) {
                    return;
                }

                EntityListTopic topicsItem = getItem(position);
                listener.onFavoriteClick(position, topicsItem);
            }
        };

        // The install state is read once here. A later change does not affect which block position
        // 9 gets until a new adapter is built.
        isZenteviaInstalled = CommonUtils.isZenteViaAppInstalled(context.getApplicationContext());
        builder = new TopicsBuilder(context,topicsSettings);
        setTopicsBuilder(builder);
    }

    /**
     * Keeps the theme and passes it to the builder, which reads it on every bind.
     */
    public void setTheme(RootTheme theme){
        this.theme = theme;
        builder.setTheme(theme);
    }
    /**
     * Returns this for chaining. The footer count changes getItemCount, but no refresh is issued
     * here.
     */
    public TopicsAdapter withBottomElement(boolean withElement) {
        this.bottomElementCount = withElement ? 1 : 0;
        return this;
    }

    @Override
    public UserInteraction getUserInteraction() {
        return mUserInteraction;
    }

    /**
     * Unlike changeViewMode, this also rebuilds the builder's ad helper for the new mode and
     * redraws every row, so the real types switch between LIST_ITEM and BLOCK_ITEM.
     */
    public void updateViewMode(TopicViewMode mode) {
        this.mode = mode;
        builder.initAdHelper(mode);
        notifyDataSetChanged();
    }

    /**
     * Checks run in order and the first match wins, so position 0 with a header never gets an
     * advert block. Position 9 with adverts on gets the app-install block if the app is missing,
     * and relevant items otherwise. Example with 50 topics, adverts on, no header, app installed:
     * position 4 gives the real type plus WITH_NATIVE_AD_BLOCK, 9 and 40 give
     * WITH_ZENTEVIA_RELEVANT_ITEMS, 20 gives the bare real type, and 50 is the footer. With only
     * 10 topics, position 14 fails every size check and becomes the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int decoratorType;
        int realType = isList() ? LIST_ITEM : BLOCK_ITEM;

        if (position == 0
                && !getTopics().isEmpty()
                && withHeader) {
            decoratorType = WITH_HEADER;
        } else if (position < getTopics().size()
                && position == ZENTEVIA_APP_INSTALL_POSITION
                && withAdvert
                && !isZenteviaInstalled) {
            decoratorType = WITH_ZENTEVIA_APP_INSTALL;
        } else if (position < getTopics().size()
                && position == ZENTEVIA_APP_INSTALL_POSITION
                && withAdvert) {
            decoratorType = WITH_ZENTEVIA_RELEVANT_ITEMS;
        } else if (position > 0
                && position < getTopics().size()
                && position % ZENTEVIA_APP_RELEVANT_ITEMS_POSITION == 0
                && withAdvert) {
            decoratorType = WITH_ZENTEVIA_RELEVANT_ITEMS;
        } else if (position < getTopics().size()
                && NATIVE_AD_BLOCK_POSITIONS.contains(position)
                && withAdvert) {
            decoratorType = WITH_NATIVE_AD_BLOCK;
        } else if (position < getTopics().size()) {
            // Plain topic rows return the real type alone, so their decorator part is 0.
            return realType;
        } else if (isCanShowBottomProgress()) {
            return PROGRESS_ITEM;
        } else {
            return BOTTOM_PADDING_ITEM;
        }

        // Decorated topic rows combine both parts; for example, a block row at position 4 gets
        // BLOCK_ITEM + WITH_NATIVE_AD_BLOCK.
        return realType + decoratorType;
    }

    private boolean isList() {
        return mode == TopicViewMode.LIST;
    }

    /**
     * Only stores the mode. The ad helper is not rebuilt and nothing is refreshed, so rows keep
     * their old type until the caller notifies the adapter.
     */
    public void changeViewMode(TopicViewMode mode){
        this.mode = mode;
    }

    /**
     * Each create helper inflates the list or block variant of its layout according to the real
     * type, wraps the holder, and returns the inner ViewHolderTopicItem. onBindViewHolder later
     * tells the row kind by the wrapper the holder reports.
     */
    private ViewHolderTopicItem createHolderWithNativeAds(ViewGroup parent, int viewType) {
        ViewHolderTopicItem view = createItem(
                parent,
                isListItem(viewType) ? R.layout.item_topic_list_with_ad_block : R.layout.item_topic_block_with_ad_block
        );
        NativeAdsHolderWrapper holderWrapper = new NativeAdsHolderWrapper(view);
        return holderWrapper.getViewHolderTopicItem();
    }

    private ViewHolderTopicItem createHolderWithPromotionItems(ViewGroup parent, int viewType) {
        ViewHolderTopicItem promotionBlock = createItem(
                parent,
                isListItem(viewType) ? R.layout.item_topic_list_with_promotion_items : R.layout.item_topic_block_with_promotion_items
        );
        PromotionItemsWrapper wrapper = new PromotionItemsWrapper(promotionBlock);
        return wrapper.getViewHolderTopicItem();
    }

    private ViewHolderTopicItem createHolderWithAppInstall(ViewGroup parent, int viewType) {
        ViewHolderTopicItem promotionBlock = createItem(
                parent,
                isListItem(viewType) ? R.layout.item_topic_list_with_app_install_block : R.layout.item_topic_block_with_app_install_block
        );
        AppInstallWrapper wrapper = new AppInstallWrapper(promotionBlock);
        return wrapper.getViewHolderTopicItem();
    }

    private ViewHolderTopicItem createHolderWithHeader(ViewGroup parent, int viewType) {
        ViewHolderTopicItem headerBlock = createItem(
                parent,
                isListItem(viewType) ? R.layout.item_topic_list_with_header : R.layout.item_topic_block_with_header
        );
        HeaderWrapper headerWrapper = new HeaderWrapper(headerBlock);
        return headerWrapper.getViewHolderTopicItem();
    }

    private ViewHolderTopicItem createCleanItem(ViewGroup parent, int viewType) {
        return createItem(parent, isListItem(viewType) ? R.layout.item_topic_list : R.layout.item_topic_block);
    }

    /**
     * True only for LIST_ITEM; BLOCK_ITEM and any other real type get the block layout.
     */
    private boolean isListItem(int viewType) {
        return ComplexType.getRealType(viewType) == LIST_ITEM;
    }

    /**
     * The view is inflated without being attached to the parent, because RecyclerView adds it
     * itself. Each holder gets the shared long-click flag and the click bridge.
     */
    private ViewHolderTopicItem createItem(ViewGroup parent, int topicLayout) {
        View view = inflater.inflate(topicLayout, parent, false);
        return new ViewHolderTopicItem(view, activateLongClick, itemListener);
    }

    /**
     * Splits viewType back into its real and decorator parts. Footer types match only when the
     * decorator part is zero, bare topic types get the clean layout, and each decorator picks its
     * wrapped layout. Any value not matched above falls through to the bottom padding footer at
     * the end.
     */
    @Override
    public WrappableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int realType = ComplexType.getRealType(viewType);
        int decoratorType = ComplexType.getDecorators(viewType);

        if (decoratorType == 0
                && realType == PROGRESS_ITEM) {
            View progressView = this.inflater.inflate(R.layout.recyclerview_footer_progress, parent, false);
            return new ViewHolderProgress(progressView);
        } else if (decoratorType == 0
                && realType == BOTTOM_PADDING_ITEM) {
            return new ViewHolderBottomEnd(this.inflater.inflate(R.layout.recyclerview_end_bottom_footer, parent, false));
        } else if (decoratorType == 0) {
            return createCleanItem(parent, viewType);
        } else if (decoratorType == WITH_ZENTEVIA_APP_INSTALL) {
            return createHolderWithAppInstall(parent, viewType);
        } else if (decoratorType == WITH_ZENTEVIA_RELEVANT_ITEMS) {
            return createHolderWithPromotionItems(parent, viewType);
        } else if (decoratorType == WITH_HEADER) {
            return createHolderWithHeader(parent, viewType);
        } else if (decoratorType == WITH_NATIVE_AD_BLOCK) {
            return createHolderWithNativeAds(parent, viewType);
        }

        View progressView = this.inflater.inflate(R.layout.recyclerview_end_bottom_footer, parent, false);
        return new ViewHolderBottomEnd(progressView);
    }


    /**
     * The builder method is chosen by wrapper type first, so a decorated row gets its extra block
     * bound as well as its topic. Only the plain-holder branch adjusts card margins.
     */
    @Override
    public void onBindViewHolder(WrappableViewHolder holder, int position) {
        boolean showDivider = position < getItemCount();

        ViewHolderTopicWrapper topicViewHolderWrapper = holder.getTopicViewHolderWrapper();
        if (topicViewHolderWrapper instanceof NativeAdsHolderWrapper) {
            builder.buildTopicItemWithAdBlock(getItem(position), (NativeAdsHolderWrapper) topicViewHolderWrapper, showDivider, mode);
        } else if (topicViewHolderWrapper instanceof PromotionItemsWrapper) {
            builder.buildTopicItemWithRelevantItems(getItem(position), (PromotionItemsWrapper) topicViewHolderWrapper, showDivider, mode);
        } else if (topicViewHolderWrapper instanceof HeaderWrapper) {
            builder.buildTopicItemWithHeader(getItem(position), (HeaderWrapper) topicViewHolderWrapper, showDivider, mode);
        } else if (holder instanceof ViewHolderTopicItem){
            builder.buildTopicItem(getItem(position), (ViewHolderTopicItem) holder, showDivider, mode);

            // Holders are recycled, so the margin is set in both directions. Position 0 gets 8dp,
            // and a card that still carries 8dp or more from an earlier bind at position 0 is set
            // back to 4dp. For example, at density 2, 8dp is 16px, so a recycled 16px card moved
            // to position 5 gets 8px. Cards with a smaller margin are left unchanged.
            CardView holderCardView = ((ViewHolderTopicItem) holder).cardView;
            ViewGroup.LayoutParams layoutParams = holderCardView.getLayoutParams();
            int topMargin8Dp = CommonUtils.convertDpToPixel(8.0F, holder.itemView.getContext());
            if (position == 0) {
                setTopMargin(layoutParams, topMargin8Dp);
                holderCardView.setLayoutParams(layoutParams);
            } else {
                int currentTopMargin = getTopMargin(layoutParams);
                if (currentTopMargin >= topMargin8Dp) {
                    setTopMargin(layoutParams, CommonUtils.convertDpToPixel(4.0F, holder.itemView.getContext()));
                    holderCardView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Reads topMargin only for RecyclerView and LinearLayout params. Any other type reads as 0, so
     * the 4dp reset never runs for it.
     */
    private int getTopMargin(ViewGroup.LayoutParams params) {
        if (params instanceof RecyclerView.LayoutParams) {
            return ((RecyclerView.LayoutParams) params).topMargin;
        } else if (params instanceof LinearLayout.LayoutParams) {
            return ((LinearLayout.LayoutParams) params).topMargin;
        }

        return 0;
    }

    /**
     * Writes only for the same two param types and leaves others unchanged. The caller reassigns
     * the params with setLayoutParams so that the change takes effect.
     */
    private void setTopMargin(ViewGroup.LayoutParams params, int margin) {
        if (params instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) params).topMargin = margin;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).topMargin = margin;
        }
    }

    /**
     * Header and advert blocks sit inside topic rows and add nothing here; for example, 20 topics
     * with the footer give 21 rows.
     */
    @Override
    public int getItemCount() {
        return getTopics().size() + bottomElementCount;
    }

    /**
     * A full refresh is used because row types depend on the topic count. The old footer position
     * becomes a topic row, and advert positions may now fall inside the list.
     */
    @Override
    public void appendItems(List<EntityListTopic> topicSearchItems) {
        getTopics().addAll(topicSearchItems);
        notifyDataSetChanged();
    }

    /**
     * After clearing, only the footer row remains, if it is enabled.
     */
    @Override
    public void clear() {
        getTopics().clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps only topics with a positive id, in list order; entries with id 0 or below are dropped.
     */
    @Override
    public List<EntityListTopic> getAllWithoutAdvert() {
        List<EntityListTopic> result = new ArrayList<>();
        for (EntityListTopic item : getTopics()) {
            if (item.getTopicId() > 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Finds the topic by id through the base class, then returns its index in the topic list.
     * indexOf gives -1 when the returned item is not in the list.
     */
    @Override
    public int getItemPositionByTopicId(long topicId) {
        EntityListTopic item = getItemWithTopicId(topicId);
        return getTopics().indexOf(item);
    }
}
