/*
 * Drives a grid of promotional items inside a view supplied by a subclass through getBinding. The
 * constructor picks a UI source, either the given one or a standard one that looks views up in the
 * binding. It also sets up the install/open button handler, builds the grid adapter and sets the
 * title. Item lists arrive through showPromotionItems and are kept, so refresh can rebuild the
 * adapter with new sizes. Clicks on items and on the button go to the Listener, together with
 * whether the app is installed.
 */
package ru.zentevia.zhurnal.promotion.items;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.utils.CommonUtils;

/**
 * Управляет списком рекламных предложений.
 */
@SuppressWarnings("all")
abstract public class PromotionItemsHandler implements PromotionItemsHandlerCallback {
    private ProgressBar progress;
    private RelativeLayout itemsBlock;
    private List<EntityPromotionalItem> mItems;
    private PromotionItemAdapter adapter;
    private PromotionItemSettings mSettings;
    private final Listener mListener;
    private final ZenteViaHandler mZenteViaHandler;
    /**
     * Every view this handler touches is fetched through this object.
     */
    private PromotionItemsHandlerUi handlerUi;
    public static final String UTM = "&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app";

    public PromotionItemsHandler(PromotionItemSettings settings, final Listener listener) {
        this(settings, listener, null);
    }

    /**
     * @param handlerUi
     *         - по умолчанию обработчик работает со стандартным скучным UI
     */
    public PromotionItemsHandler(PromotionItemSettings settings, final Listener listener, PromotionItemsHandlerUi handlerUi) {

        // The standard UI resolves its views from getBinding each time one is needed.
        if (handlerUi == null) {
            this.handlerUi = new StandartPromotionItemsHandlerUi() {
                @Override
                public View getView() {
                    return getBinding();
                }
            };
        } else {
            this.handlerUi = handlerUi;
        }

        mSettings = settings;
        mListener = listener;
        // Creating this handler runs its init at once, so the binding must already contain the
        // install button.
        mZenteViaHandler = new ZenteViaHandler() {
            @Override
            public View getView() {
                return getBinding();
            }

            @Override
            public void onZenteViaPanelClick(boolean isAppInstalled) {
                listener.onPromotionBlockClick(isAppInstalled);
            }
        };
        // Must come after the fields are set: initAdapter reads mSettings, and the click lambda
        // uses mListener.
        init();
    }

    private void initAdapter() {
        initAdapter(mSettings.getMaxSpanCount(), mSettings.getMaxShowCount());
    }

    /**
     * Views are fetched from handlerUi again and a new adapter replaces the old one, so a changed
     * layout or span count takes effect.
     */
    private void initAdapter(int spanCount, int maxItemCount) {
        itemsBlock = handlerUi.getItemsBlock();
        progress = handlerUi.getProgressBar();
        RecyclerView recyclerView = handlerUi.getRecyclerView();
        // Turned off so the grid does not scroll on its own inside an enclosing scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Install status is checked at click time, not when the adapter is built.
        adapter = new PromotionItemAdapter((title, id) -> {
            boolean isAppInstalled = CommonUtils.isZenteViaAppInstalled(getContext());
            mListener.onItemClick(title, id, isAppInstalled);
            // The adapter expects a Kotlin function, so the lambda must return Unit.
            return Unit.INSTANCE;
        }, maxItemCount, mSettings.calculateItemParams(getContext(), spanCount));
        recyclerView.setAdapter(adapter);
        // Puts back the last items shown, so a rebuild does not blank the grid.
        if (mItems != null) {
            adapter.setItems(mItems);
            adapter.notifyDataSetChanged();
        }
        mSettings.changeMakeupForce(getBinding());
    }

    private void init() {
        initAdapter();
        setTitle();
    }

    public void setTitle() {
        handlerUi.getPromotionBlockTitle().setText(mSettings.getTitleId());
    }

    public void refresh() {
        refresh(mSettings.getMaxSpanCount(), mSettings.getMaxShowCount());
    }

    public boolean hasItems() {
        return mItems != null && !mItems.isEmpty();
    }

    /**
     * Both branches also reset the title and rebuild the install/open button, so its text follows
     * the current install state.
     */
    public void refresh(int spanCount, int maxItemCount) {
        if (mItems != null && !mItems.isEmpty()) {
            initAdapter(spanCount, maxItemCount);
        } else {
            // With no items the adapter is not rebuilt, and the block is taken from handlerUi.
            itemsBlock = handlerUi.getItemsBlock();
            hidePromotionItemsBlock();
        }
        setTitle();
        mZenteViaHandler.refresh();
    }

    /**
     * Called from within the constructor, so it must return the view before any subclass
     * constructor code has run.
     */
    abstract public View getBinding();

    private Context getContext() {
        return getBinding().getContext();
    }

    /**
     * The list must not be null. It is stored before the empty check so that hasItems and refresh
     * see the latest data.
     */
    @Override
    public void showPromotionItems(List<EntityPromotionalItem> items) {
        mItems = items;
        if (!items.isEmpty()) {
            adapter.showBestItems(mItems);
        } else {
            hidePromotionItemsBlock();
        }
    }

    @Override
    public void hidePromotionItemsBlock() {
        itemsBlock.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Reverses hidePromotionItemsBlock and empties the adapter, but mItems is kept, so hasItems
     * keeps its previous answer.
     */
    @Override
    public void reset() {
        adapter.clear();
        itemsBlock.setVisibility(View.VISIBLE);
    }

    public interface Listener {
        void onItemClick(String title, long id, boolean isAppInstalled);

        void onPromotionBlockClick(boolean isAppInstalled);
    }
}
