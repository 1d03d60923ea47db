/*
 * Feeds a RecyclerView for the root page, which has an optional header, nameplate topics, regular
 * topics with ad entries spliced into the same list, and one trailing footer slot. GridRules maps
 * adapter positions to nameplate or topic indices and to layout types. A decorator value added to
 * the layout type selects the ad or promotion holder. Holder events pass through two listener
 * wrappers to the owner's Listener. The TopicActionsInteraction subclass copies favorite, like and
 * comment changes onto the header's most popular topic and refreshes the row whose position was
 * stored when it was clicked.
 */
package ru.zentevia.zhurnal.activity.root;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.holders.ViewHolderProgress;
import ru.zentevia.zhurnal.server.entities.topiclist.AdsListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topics.root.EntityNameplateTopic;
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.ComplexType;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;
import ru.zentevia.zhurnal.views.topics.UserInteraction;

class RootPageAdapter extends BaseTopicsAdapter<RecyclerView.ViewHolder>{

    /**
     * Relevance-block slots (type 4) inserted so far, stored as indexes into the topic list;
     * removeBanners walks them in reverse to take those entries out again.
     */
    private List<GridRules.AdsType> mAdsRelevant = new ArrayList<>();
    /**
     * Loaded lazily by getAdsList; null means not loaded yet, and refresh sets it back to null so
     * the rules are read again.
     */
    private List<GridRules.AdsType> mAdsTypesWithIndex;
    /**
     * Kept apart from the regular topic list; GridRules uses its size to decide which adapter
     * positions show a nameplate.
     */
    private List<EntityNameplateTopic> mNameplateTopics = new ArrayList<>();
    private GridRules mGridRules;
    private EntityWorkOfDay workOfDay;
    /**
     * Topic shown in the header; every favorite, like and comment change on a topic with the same
     * id is applied to this object as well.
     */
    private EntityNameplateTopic mostPopularTopic;

    private List<EntityListTopic> latestNews;

    private boolean mWithAds;
    /**
     * Spacing between relevance blocks and also the first block's index; it is set only inside
     * getAdsList, so the code reads it only after a getAdsList call.
     */
    private int mAdsRelevantIndex;
    private final boolean isZenteviaInstalled;
    private UserInteraction mUserInteraction;
    /**
     * Three distinct decorator values, each derived from the previous one; getItemViewType adds
     * one to the layout type, and onCreateViewHolder splits the sum back with ComplexType.
     */
    private static final int WITH_ADS = ComplexType.getIdentityDecoratorType();
    private static final int WITH_ZENTEVIA_INSTALL =
            ComplexType.increaseDecoratorType(WITH_ADS);
    private static final int WITH_ZENTEVIA_RELEVANT =
            ComplexType.increaseDecoratorType(WITH_ZENTEVIA_INSTALL);
    private RootPageBuilder builder;
    private ViewHolderRootPageHeader.Listener mHeaderListener;
    private ViewHolderRootPageItem.Listener mItemListener;
    private boolean mActivateLongClick;
    /**
     * Position of the row whose like or favorite click is waiting for a result; -1 means no known
     * row, so updateItem redraws everything.
     */
    private int mUpdateHolderPosition = -1;
    private RootTheme rootTheme;

    /**
     * A null settings object leaves ads, long click and offline mode off, because the boolean
     * fields keep their false defaults.
     */
    RootPageAdapter(final Activity owner, GridRules gridRules, TopicsSettings settings, final Listener listener){
        if (settings != null){
            mWithAds = settings.isWithNativeAds();
            mActivateLongClick = settings.getSelected() != null;
        }

        mUserInteraction = new TopicActionsInteraction(this){
            @Override
            public void updateItem(EntityListTopic item) {
                // Header topics are drawn by the header holder rather than a row of their own, so
                // they also need a full redraw instead of notifyItemChanged.
                if (mUpdateHolderPosition == -1)
                    notifyDataSetChanged();
                else {
                    if (item.isInHeader())
                        notifyDataSetChanged();
                    else notifyItemChanged(mUpdateHolderPosition);
                }
                // Reset after every update, so a later update that no click started falls back to
                // a full redraw.
                mUpdateHolderPosition = -1;
            }

            @Override
            public EntityListTopic appendFavorite(long topicId) {
                // The base class updates the list copy; when the header topic has the same id,
                // that topic is updated too, and its result replaces the list result.
                EntityListTopic item = super.appendFavorite(topicId);
                if (mostPopularTopic != null && mostPopularTopic.getTopicId() == topicId)
                    item = appendFavorite(mostPopularTopic);
                // Only a non-null result is published on RxBus, so no event goes out when no topic
                // matched.
                notifyTopicAppendedFavorites(item);
                return item;
            }

            private void notifyTopicAppendedFavorites(EntityListTopic item) {
                if (item != null)
                    RxBus.INSTANCE.publish("append_topic_to_favorites_list", item);
            }

            @Override
            public EntityListTopic removeFavorite(long topicId) {
                // Same mirroring as appendFavorite, but removal publishes no bus event.
                EntityListTopic item = super.removeFavorite(topicId);
                if (mostPopularTopic != null && mostPopularTopic.getTopicId() == topicId)
                    item = removeFavorite(mostPopularTopic);
                return item;
            }

            @Override
            public void appendLike(long topicId) {
                // The like and comment overrides below all follow one pattern: base update first,
                // then the same change on the header topic when the ids match.
                super.appendLike(topicId);
                if (mostPopularTopic != null && mostPopularTopic.getTopicId() == topicId)
                    appendLike(mostPopularTopic);
            }

            @Override
            public void removeLike(long topicId) {
                super.removeLike(topicId);
                if (mostPopularTopic != null && mostPopularTopic.getTopicId() == topicId)
                    removeLike(mostPopularTopic);
            }

            @Override
            public void appendComment(long topicId) {
                super.appendComment(topicId);
                if (mostPopularTopic != null && mostPopularTopic.getTopicId() == topicId)
                    appendComment(mostPopularTopic);
            }

            @Override
            public void removeComment(long topicId) {
                super.removeComment(topicId);
                if (mostPopularTopic != null && mostPopularTopic.getTopicId() == topicId)
                    removeComment(mostPopularTopic);
            }
        };
        // Forwards each header callback to the owner's listener unchanged, passing the boolean
        // results back to the header holder.
        mHeaderListener = new ViewHolderRootPageHeader.Listener() {
            @Override
            public boolean onDelFromFavoritesButtonClick(long workId) {
                return listener.onDelFromFavoritesButtonClick(workId);
            }

            @Override
            public boolean onAppendLikeButtonClick(long workId) {
                return listener.onAppendLikeButtonClick(workId);
            }

            @Override
            public boolean onAddToFavoritesButtonClick(long workId) {
                return listener.onAddToFavoritesButtonClick(workId);
            }

            @Override
            public void onWorkOfDayClick(String url) {
                listener.onWorkOfDayClick(url);
            }

            @Override
            public void onLatestNewsClick(long index) {
                listener.onLatestNewsClick(index);
            }

            @Override
            public void onAllNewsClick() {
                listener.onAllNewsClick();
            }
        };
        mItemListener = new ViewHolderRootPageItem.Listener() {
            @Override
            public void onItemClick(int position) {
                // HEADER_TOPIC_INDEX marks a click on the header's topic, which has no list
                // position, so it resolves to mostPopularTopic instead of getItem.
                EntityListTopic topic = position == ViewHolderRootPageItem.HEADER_TOPIC_INDEX ? mostPopularTopic : getItem(position);
                listener.onItemClick(position, topic);
            }

            @Override
            public void onLikeClick(int position) {
                EntityListTopic topic = position == ViewHolderRootPageItem.HEADER_TOPIC_INDEX ? mostPopularTopic : getItem(position);
                // A click on an already liked topic is not forwarded and only clears the pending
                // position; for an unliked topic the row is stored first so updateItem can refresh
                // just that row.
                if (topic.isLiked()) mUpdateHolderPosition = -1;
                else {
                    mUpdateHolderPosition = position;
                    listener.onLikeClick(position, topic);
                }
            }

            @Override
            public void onCommentClick(int position) {
                EntityListTopic topic = position == ViewHolderRootPageItem.HEADER_TOPIC_INDEX ? mostPopularTopic : getItem(position);
                listener.onCommentClick(topic);
            }

            @Override
            public void onFavoriteClick(int position, RecyclerView.ViewHolder holder) {
                // Stored before forwarding because the favorite result comes back through
                // updateItem, which needs this row.
                mUpdateHolderPosition = position;
                EntityListTopic topic = position == ViewHolderRootPageItem.HEADER_TOPIC_INDEX ? mostPopularTopic : getItem(position);
                listener.onFavoriteClick(position, topic);
            }

            @Override
            public void onItemLongClick(int position) {
                // Resolved through getItem alone, with no header-index check.
                EntityListTopic topic = getItem(position);
                listener.onItemLongClick(topic);
            }
        };
        mGridRules = gridRules;
        // Checked once here; getItemViewType uses it to pick the install or the relevant promotion
        // for type 3 entries.
        isZenteviaInstalled = CommonUtils.isZenteViaAppInstalled(owner.getApplicationContext());
        boolean isOfflineEnable = settings != null && settings.isOffline();
        // The builder does all the binding; setTopicsBuilder hands the same instance to the base
        // class.
        builder = new RootPageBuilder(owner, gridRules, isOfflineEnable, settings);
        setTopicsBuilder(builder);
    }

    private List<GridRules.AdsType> getAdsList() {
        // Both values come from GridRules together, so mAdsRelevantIndex is valid from the first
        // getAdsList call on.
        if (mAdsTypesWithIndex == null){
            mAdsTypesWithIndex = mGridRules.getAdsList();
            mAdsRelevantIndex = mGridRules.getAdsRelevantIndexInRules();
        }
        return mAdsTypesWithIndex;
    }

    public void setTheme(RootTheme rootTheme) {
        this.rootTheme = rootTheme;
        // No notify call here, so rows already on screen keep their look until they are bound
        // again.
        builder.setRootTheme(rootTheme);
    }

    @Override
    public boolean isEmpty() {
        return getTopicsCount() == 0;
    }

    @Override
    protected EntityListTopic getItem(int position){
        // GridRules decides from the position and the nameplate count whether the slot is a
        // nameplate; otherwise it converts the position into an index in the topic list.
        if (mGridRules.hasItemNameplates(position, mNameplateTopics.size())){
            int nameplatePosition = mGridRules.getNameplatePositionByAdapterPosition(position);
            return mNameplateTopics.get(nameplatePosition);
        } else {
            int topicPos = mGridRules.getTopicPositionWithoutNameplates(position, mNameplateTopics.size());
            return getTopics().get(topicPos);
        }
    }

    @Override
    public int getItemCount() {
        int plusHeader = mGridRules.isWithHeader() ? 1 : 0;
        // Topics (including ad entries inserted into that list), nameplates, the header if
        // present, and 1 for the trailing footer; for example, 10 topics, 3 nameplates and a
        // header give 15 rows, with the footer at 14.
        return (getTopics().size() + mNameplateTopics.size() + plusHeader) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout type comes from GridRules. For positions inside the topic list, the entry's
        // type adds a decorator: 2 gives an ad, 3 gives install when the app is missing and
        // relevant otherwise, 4 gives relevant. For example, type 3 with the app present gives
        // rulesType + WITH_ZENTEVIA_RELEVANT.
        int rulesType = mGridRules.getLayoutType(position, getItemCount(), isCanShowBottomProgress());
        if (getTopics().size() > position){
            int decoratorType = 0;
            if (mWithAds && getItemTopicType(position) == 2)
                decoratorType = WITH_ADS;
            else if (mWithAds && getItemTopicType(position) == 3)
                decoratorType = !isZenteviaInstalled ? WITH_ZENTEVIA_INSTALL : WITH_ZENTEVIA_RELEVANT;
            else if (mWithAds && getItemTopicType(position) == 4)
                decoratorType = WITH_ZENTEVIA_RELEVANT;
            return rulesType + decoratorType;
        } else {
            return rulesType;
        }
    }

    public int getItemTopicType(int position) {
        // The position is used directly as an index into the topic list, with no header or
        // nameplate offset.
        return getTopics().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reverses the sum made in getItemViewType, separating the decorator from the grid layout
        // type.
        int decoratorType = ComplexType.getDecorators(viewType);
        int realType = ComplexType.getRealType(viewType);
        if (realType == DefaultGridRules.ITEM_TYPE_HEADER) {
            return new ViewHolderRootPageHeader(inflater.inflate(R.layout.item_root_page_header,
                    parent, false), mHeaderListener, mItemListener);
        }

        //Основные элементы. Возможно, что с декоратором объявления
        if (realType == DefaultGridRules.ITEM_TYPE_1 || realType == DefaultGridRules.ITEM_TYPE_2
                || realType == DefaultGridRules.ITEM_TYPE_3) {

            //Нативное объявление
            if (decoratorType == WITH_ADS) {
                return new ViewHolderNativeBanner(inflater.inflate(R.layout.item_ad_block, parent, false));
            } else if (decoratorType == WITH_ZENTEVIA_INSTALL) {
                return new ViewHolderZenteviaInstall(inflater.inflate(R.layout.item_topic_list_app_install, parent, false));
            } else if (decoratorType == WITH_ZENTEVIA_RELEVANT){
                return new ViewHolderRelevantItems(inflater.inflate(R.layout.promotion_items_layout, parent, false));
            } else {
                ViewHolderRootPageItem holderItem = new ViewHolderRootPageItem(inflater.inflate(R.layout.item_root_page,
                        parent, false), mActivateLongClick, false, mItemListener);
                // ITEM_TYPE_2 rows get their like button set up with false; the other item types
                // keep the holder's default.
                if (realType == DefaultGridRules.ITEM_TYPE_2)
                    holderItem.initLikeButton(false);
                return holderItem;
            }
        }
        // The footer progress type gets the spinner; every type not matched above gets the
        // end-of-list footer.
        if (realType == DefaultGridRules.ITEM_TYPE_FOOTER_PROGRESS) {
            return new ViewHolderProgress(inflater.inflate(R.layout.recyclerview_footer_progress, parent, false));
        }
        return new ViewHolderProgress(inflater.inflate(R.layout.recyclerview_end_bottom_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is built only once latestNews has been set; before that the holder stays as
        // inflated.
        if (holder instanceof ViewHolderRootPageHeader && latestNews != null) {
            builder.buildHeader(workOfDay, latestNews, mostPopularTopic, (ViewHolderRootPageHeader) holder);
        }
        else if (holder instanceof ViewHolderRootPageItem){
            // Same nameplate-or-topic split as getItem, so bound content matches what getItem
            // returns for the position.
            if (!mGridRules.hasItemNameplates(position, mNameplateTopics.size())){
                int topicPos = mGridRules.getTopicPositionWithoutNameplates(position, mNameplateTopics.size());
                builder.buildTopicItem(position, getTopics().get(topicPos), (ViewHolderRootPageItem) holder);
            } else {
                int nameplatePosition = mGridRules.getNameplatePositionByAdapterPosition(position);
                builder.buildNameplatesTopicItem(position, mNameplateTopics.get(nameplatePosition), (ViewHolderRootPageItem) holder);
            }
        }
        else if (holder instanceof ViewHolderNativeBanner){
            builder.buildNativeAdBlock((ViewHolderNativeBanner) holder);
        }
        else if (holder instanceof ViewHolderRelevantItems){
            builder.buildRelevantItemsBlock((ViewHolderRelevantItems) holder);
        }
    }

    /**
     * polarTopic must not be null; marking it as in-header makes updateItem redraw the whole list
     * when it changes.
     */
    void appendNameplateItems(List<EntityNameplateTopic> topics, EntityNameplateTopic polarTopic){
        mNameplateTopics.addAll(topics);
        polarTopic.setAsInHeader(true);
        setMostPopularTopicItem(polarTopic);
        notifyDataSetChanged();
    }

    private void setMostPopularTopicItem(EntityNameplateTopic polarTopic) {
        this.mostPopularTopic = polarTopic;
    }

    public void setWorkOfDay(EntityWorkOfDay workOfDay) {
        // No notify call; the header picks this up on its next bind.
        this.workOfDay = workOfDay;
    }

    public void setLatestNews(List<EntityListTopic> latestNews) {
        // Setting this enables header binding in onBindViewHolder.
        this.latestNews = latestNews;
    }

    @Override
    public void appendItems(List<EntityListTopic> items){
        // Duplicates of nameplate topics are dropped first. Ads are then inserted into the
        // incoming batch, in portrait only, using the current list size as the offset, so this
        // must happen before addAll.
        removeDuplicateTopics(items);
        if (mWithAds && mGridRules.getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT)
            addBannersToList(items);
        getTopics().addAll(items);
        notifyDataSetChanged();
    }

    private void addBannersToList(List<EntityListTopic> items) {
        // Finds the first fixed ad slot past the last existing topic. For example, with slots 3,
        // 10, 17 and 5 topics (topicsSize 4), index becomes 1 and firstAdsIndex 10.
        int topicsSize = getTopics().size() - 1;
        int index = 0;
        int firstAdsIndex = 0;
        for (int i = 0; i < getAdsList().size(); i++) {
            int adsIndex = getAdsList().get(i).getIndex();
            if (adsIndex > topicsSize) {
                index = i;
                firstAdsIndex = adsIndex;
                break;
            }
        }

        if (getTopics().size() - 1 < firstAdsIndex) {
            // Continuing the example with a batch of 8: lastAdsIndex is 12, which is at least 10.
            // Slot 10 lands at batch index 5, and slot 17 maps to 12, which is past the grown
            // batch's last index 8, so the loop stops.
            int lastAdsIndex = getTopics().size() + items.size() - 1;
            if (lastAdsIndex < firstAdsIndex) {
                return;
            }
            for (int i = index; i < getAdsList().size(); i++) {
                final GridRules.AdsType type = getAdsList().get(i);
                int position = type.getIndex() - getTopics().size();
                if (position > items.size() - 1) {
                    return;
                }
                items.add(position, new AdsListTopic() {
                    @Override
                    public int getType() {
                        return type.getType();
                    }
                });
            }
        }

        int position;
        // For an empty list the first block goes at mAdsRelevantIndex. Otherwise the next multiple
        // past the current size is found: spacing 6 and 14 topics give 12, which is below 14, so
        // 18, which is batch index 4.
        if (getTopics().size() == 0){
            position = mAdsRelevantIndex;
        } else {
            int topicCount = getTopics().size();
            position = (topicCount / mAdsRelevantIndex) * mAdsRelevantIndex;
            if (position < getTopics().size()) position += mAdsRelevantIndex;
            position = position - getTopics().size();
        }
        int startListIndex = getTopics().size();
        // Each insertion grows the batch, so blocks land every mAdsRelevantIndex entries counting
        // the blocks themselves. The recorded index is the absolute list index, 18 in the example.
        for (int i = position; i < items.size(); i += mAdsRelevantIndex) {
            if (i <= items.size()) {
                final GridRules.AdsType adsType = new GridRules.AdsType(startListIndex + i, 4);
                mAdsRelevant.add(adsType);
                items.add(i, new AdsListTopic() {
                    @Override
                    public int getType() {
                        return adsType.getType();
                    }
                });
            }
        }
    }

    private void removeDuplicateTopics(List<EntityListTopic> items) {
        // For each nameplate, at most one matching entry is removed; the break also stops
        // iterating the batch right after it changes.
        for (EntityNameplateTopic topic : mNameplateTopics){
            for (EntityListTopic listTopic : items){
                if (topic.getTopicId() == listTopic.getTopicId()) {
                    items.remove(listTopic);
                    break;
                }
            }
        }
    }

    @Override
    public List<EntityListTopic> getAllWithoutAdvert() {
        final List<EntityListTopic> topics = new ArrayList<>();
        // Walks adapter positions from after the header up to, but not including, the footer, and
        // keeps only items whose topic id is positive.
        for (int i = mGridRules.isWithHeader() ? 1 : 0; i < getItemCount() - 1; i++) {
            EntityListTopic item = getItem(i);
            if (item.getTopicId() > 0)
                topics.add(item);
        }
        return topics;
    }

    @Override
    public EntityListTopic getItemWithTopicId(long appId) {
        // Nameplates are searched first, so an id present in both lists resolves to the nameplate.
        for (EntityListTopic entityListTopic : mNameplateTopics){
            if (entityListTopic.getTopicId() == appId)
                return entityListTopic;
        }
        return super.getItemWithTopicId(appId);
    }

    @Override
    public int getItemPositionByTopicId(long appId) {
        // The result is an index within whichever list holds the item, not an adapter position;
        // List.indexOf returns -1 when it is absent.
        EntityListTopic item = getItemWithTopicId(appId);
        if (item instanceof EntityNameplateTopic)
            return mNameplateTopics.indexOf(item);

        return getTopics().indexOf(item);
    }

    @Override
    public EntityListTopic removeItemWithId(long appId) {
        EntityListTopic item = getItemWithTopicId(appId);
        if (item != null) {
            // The item is removed from the list that matches its type, followed by a full redraw;
            // a missing id changes nothing and returns null.
            if (item instanceof EntityNameplateTopic)
                mNameplateTopics.remove(item);
            else getTopics().remove(item);
            notifyDataSetChanged();
        }
        return item;
    }

    @Override
    public UserInteraction getUserInteraction() {
        return mUserInteraction;
    }

    public void refresh() {
        // Removal must come before mAdsRelevant is cleared and the rules are reset, because
        // removeBanners reads both.
        if (!mWithAds) return;
        removeBanners();
        mAdsTypesWithIndex = null;
        mAdsRelevant.clear();
        addBanners();
    }

    private void addBanners(){
        // In landscape nothing is reinserted, so after refresh the list stays without ads.
        if (mGridRules.getCurrentOrientation() != Configuration.ORIENTATION_PORTRAIT) return;
        for (int i = 0; i < getAdsList().size(); i++) {
            final GridRules.AdsType type = getAdsList().get(i);
            // Stops at the first fixed slot that lies beyond the end of the list.
            if (getTopics().size() < type.getIndex()) break;
            getTopics().add(type.getIndex(), new AdsListTopic() {
                @Override
                public int getType() {
                    return type.getType();
                }
            });
        }

        // Blocks go at multiples of the spacing in the list that already holds the fixed ads. With
        // spacing 5 and 12 entries, blocks go at 5 (size 13) and 10 (size 14), then 14 is less
        // than 15, so the loop ends.
        for (int position = mAdsRelevantIndex;; position += mAdsRelevantIndex) {
            final GridRules.AdsType adsType = new GridRules.AdsType(position, 4);
            // Recorded before the size check, so the last recorded slot may have no entry; the
            // instanceof check in removeBanners covers that.
            mAdsRelevant.add(adsType);
            if (getTopics().size() < position) return;
            getTopics().add(position, new AdsListTopic() {
                @Override
                public int getType() {
                    return adsType.getType();
                }
            });

            if (getTopics().size() < position + mAdsRelevantIndex)
                return;
        }
    }

    private void removeBanners() {
        // Reverse order keeps the lower recorded indexes valid while later entries are removed;
        // the instanceof check leaves real topics in place.
        for (int i = mAdsRelevant.size() - 1; i >= 0; i--) {
            int position = mAdsRelevant.get(i).getIndex();
            if (position < getTopics().size()){
                EntityListTopic topic = getTopics().get(position);
                if (topic instanceof AdsListTopic) getTopics().remove(position);
            }
        }

        // Fixed slots are removed in reverse for the same reason, and are read through getAdsList
        // before refresh clears mAdsTypesWithIndex.
        for (int i = getAdsList().size() - 1; i >= 0; i--) {
            final GridRules.AdsType type = getAdsList().get(i);
            if (getTopics().size() - 1 >= type.getIndex() && getTopics().get(type.getIndex()) instanceof AdsListTopic)
                getTopics().remove(type.getIndex());
        }
    }

    @Override
    public void clear() {
        // The ad rules, mostPopularTopic and the header data are kept; only the list contents are
        // reset.
        getTopics().clear();
        mAdsRelevant.clear();
        if (mNameplateTopics != null)
            mNameplateTopics.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the header controls' callbacks to the base listener; the boolean results pass back
     * through mHeaderListener to the header holder.
     */
    interface Listener extends BaseTopicsAdapter.Listener {
        boolean onDelFromFavoritesButtonClick(long workId);
        boolean onAppendLikeButtonClick(long workId);
        boolean onAddToFavoritesButtonClick(long workId);
        void onWorkOfDayClick(String url);

        void onLatestNewsClick(long index);

        void onAllNewsClick();
    }
}
