/*
 * Drives the best-publications block of a screen: it finds the block and its title inside whatever
 * getView returns, shows or hides the block, and keeps the current title id and publication list.
 * The constructors call init, which calls the subclass getView and initAdapter, so both must work
 * before the subclass constructor body has run. Subclasses own the list widget through
 * initAdapter, showPublications, clearAdapter and refresh, while this class decides when the block
 * is shown and what it is titled.
 */
package ru.zentevia.zhurnal.promotion.publications;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.profile.bestpublishing.EntityBestPublicationData;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;

public abstract class BasePromotionPublicationHandler {
    protected List<EntityPublication> mPublications;
    protected final PromotionPublicationListener listener;

    private RichFragment fragment;
    protected int mTitleId;

    private TextView publicationTitle;
    private View publicationBlock;
    /**
     * Kept apart from the view so each later init, such as one run by refresh, reapplies the last
     * shown or hidden state instead of forcing the block back to visible.
     */
    private int mPublicationBlockVisibility;

    public BasePromotionPublicationHandler(RichFragment fragment, PromotionPublicationListener listener) {
        mPublications = new ArrayList<>();
        mPublicationBlockVisibility = View.VISIBLE;

        this.listener = listener;

        this.fragment = fragment;
        init();
    }

    public BasePromotionPublicationHandler(PromotionPublicationListener listener) {
        mPublications = new ArrayList<>();
        mPublicationBlockVisibility = View.VISIBLE;

        this.listener = listener;
        init();
    }

    /**
     * Looks the views up again on every call, so repeated calls bind to whatever view getView
     * returns at that moment before initAdapter rebuilds the list.
     */
    protected void init() {
        publicationBlock = getView().findViewById(R.id.promotion_publication_layout);
        publicationBlock.setVisibility(mPublicationBlockVisibility);
        publicationTitle = getView().findViewById(R.id.promotion_publication_label);
        initAdapter(fragment);
    }

    /**
     * The id is stored as well as shown so that refresh can set the same title again on freshly
     * found views.
     */
    public void changeTitle(@StringRes int titleId) {
        mTitleId = titleId;
        publicationTitle.setText(titleId);
    }

    /**
     * Returns without change when context is null or the root has no topics; otherwise it shows
     * the own-profile title when isSelfTopics is true and the other-user title when it is false,
     * recording either id in mTitleId.
     */
    public void renameBestPublicationsBlockForce(Context context, EntityBestPublicationData bestPublications) {
        if (context == null)
            return;
        if (!bestPublications.getEntityPublicationRoot().getTopics().isEmpty()) {
            if (bestPublications.getEntityPublicationRoot().isSelfTopics()) {
                mTitleId = R.string.profile_best_master_publication_profile;
                publicationTitle.setText(context.getString(R.string.profile_best_master_publication_profile));
            } else {
                mTitleId = R.string.profile_best_publication_profile_other_user;
                publicationTitle.setText(R.string.profile_best_publication_profile_other_user);
            }
        }
    }

    /**
     * The list is kept by reference, not copied; an empty list hides the whole block, and a
     * non-empty one goes to showPublications.
     */
    public void handleBestPublishing(List<EntityPublication> publications) {
        mPublications = publications;
        if (mPublications.isEmpty()) {
            hideBestPublicationBlock();
        } else {
            showPublications(mPublications);
        }
    }

    public void hideBestPublicationBlock() {
        mPublicationBlockVisibility = View.GONE;
        publicationBlock.setVisibility(mPublicationBlockVisibility);
    }

    public abstract View getView();

    public abstract void showPublications(List<EntityPublication> publishing);

    public abstract void clearAdapter();

    public abstract void refresh();

    public abstract void initAdapter(RichFragment fragment);

    /**
     * Empties the list widget and undoes hideBestPublicationBlock, so the next
     * handleBestPublishing starts from a visible, empty block.
     */
    public void reset() {
        clearAdapter();
        mPublicationBlockVisibility = View.VISIBLE;
        publicationBlock.setVisibility(mPublicationBlockVisibility);
    }
}
