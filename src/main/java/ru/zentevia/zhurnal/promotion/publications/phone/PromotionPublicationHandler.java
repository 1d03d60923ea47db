/*
 * Shows the best-publications block through the shared topics list code instead of a dedicated
 * adapter. initAdapter picks a TopicsUIHandler in list mode when the is_phone resource is true, or
 * a RootUiHandler in block mode otherwise, and points either at this block's view and
 * RecyclerView. Publications are converted to list topics with parseToListTopic before being
 * handed over, and a tap is sent to the PromotionPublicationListener with all non-advert items.
 * refresh rebuilds all of this and then restores the stored title.
 */
package ru.zentevia.zhurnal.promotion.publications.phone;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.root.RootUiHandler;
import ru.zentevia.zhurnal.promotion.publications.BasePromotionPublicationHandler;
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.ext.ParseUtilsKt;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;
import ru.zentevia.zhurnal.views.topics.TopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.UserInteraction;

public abstract class PromotionPublicationHandler extends BasePromotionPublicationHandler {
    /**
     * Set in initAdapter, which first runs from the base constructor, and replaced on every
     * refresh.
     */
    private BaseTopicsUIHandler topicsUIHandler;

    protected PromotionPublicationHandler(RichFragment fragment, PromotionPublicationListener listener) {
        super(fragment, listener);
    }

    /**
     * Rebinds every row so they pick up the current theme; does nothing while no handler exists.
     */
    public void updateTheme() {
        if (topicsUIHandler != null) {
            topicsUIHandler.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void initAdapter(RichFragment fragment) {
        // Removes the previous tablet handler's item decorator before a new handler takes over the
        // same RecyclerView.
        if (topicsUIHandler != null && topicsUIHandler instanceof RootUiHandler) {
            ((RootUiHandler) topicsUIHandler).removeItemDecorator();
        }
        RecyclerView recyclerView = getView().findViewById(R.id.promotion_publication_recycler_view);
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
        boolean isPhone = fragment.getResources().getBoolean(R.bool.is_phone);
        TopicsSettings settings = new TopicsSettings.Builder()
                .viewMode(isPhone ? TopicViewMode.LIST : TopicViewMode.BLOCK)
                .customListener(new RootUiHandler.Listener() {
                    @Override
                    public void onItemClick(int position, EntityListTopic topic) {
                        // Reads topicsUIHandler when the tap happens, so it always uses the
                        // handler current at that time.
                        listener.onBestPublishingClick(position, topicsUIHandler.getAllWithoutAdvert());
                    }

                    // The favourite and like callbacks return false and the remaining ones are
                    // empty, so taps on items are the only events forwarded from this block.
                    @Override
                    public boolean onAddToFavoritesButtonClick(long topicId) {
                        return false;
                    }

                    @Override
                    public boolean onDelFromFavoritesButtonClick(long topicId) {
                        return false;
                    }

                    @Override
                    public boolean onAppendLikeButtonClick(long userId) {
                        return false;
                    }

                    @Override
                    public void onNeedUploading() {

                    }

                    @Override
                    public void onWorkOfDayClick(String workOfDay) {

                    }

                    @Override
                    public void onLatestNewsClick(long latestNews) {

                    }

                    @Override
                    public void onAllNewsClick() {

                    }
                }).build();
        if (isPhone) {
            // The overrides point the shared list code at this block's view and RecyclerView id,
            // and auto-measure lets the list size itself inside its parent.
            TopicsUIHandler phoneHandler = new TopicsUIHandler(fragment, settings, false, false) {
                @Override
                public View getView() {
                    return PromotionPublicationHandler.this.getView();
                }

                @Override
                public boolean enableAutoMeasure() {
                    return true;
                }

                @Override
                public int getRecyclerViewId() {
                    return R.id.promotion_publication_recycler_view;
                }
            };
            topicsUIHandler = phoneHandler;
            // Both branches take the theme from the application's appTheme so rows match the root
            // screen.
            phoneHandler.setTheme(((App) fragment.getActivity().getApplication()).appTheme.getRootTheme());
        } else {
            RootUiHandler tabletHandler = new RootUiHandler(fragment, settings, false) {
                @Override
                public View getView() {
                    return PromotionPublicationHandler.this.getView();
                }

                @Override
                public int getRecyclerViewId() {
                    return R.id.promotion_publication_recycler_view;
                }
            };
            topicsUIHandler = tabletHandler;
            tabletHandler.setTheme(((App) fragment.getActivity().getApplication()).appTheme.getRootTheme());
        }
        // A handler built by refresh starts empty, so publications already received are appended
        // again and the RecyclerView is made visible.
        if (mPublications != null && !mPublications.isEmpty()) {
            topicsUIHandler.getAdapter().appendItems(ParseUtilsKt.parseToListTopic(mPublications));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleBestPublishing(List<EntityPublication> publications) {
        // Empties the list held before the new one replaces it, then lets the base class show or
        // hide the block.
        mPublications.clear();
        super.handleBestPublishing(publications);
    }

    @Override
    public void refresh() {
        init();
        changeTitle(mTitleId);
    }

    @Override
    public void clearAdapter() {
        topicsUIHandler.clear();
    }

    public UserInteraction getUserInteraction() {
        return topicsUIHandler.getUserInteraction();
    }

    @Override
    public void showPublications(List<EntityPublication> publishing) {
        // The true flag and the item count are passed on to the shared list code together with the
        // converted topics.
        topicsUIHandler.detectListStateAfterFirstLoading(ParseUtilsKt.parseToListTopic(publishing), publishing.size(), true);
    }
}
