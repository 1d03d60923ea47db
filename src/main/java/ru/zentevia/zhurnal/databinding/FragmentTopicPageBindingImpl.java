/*
 * Concrete binding for the topic page layout: the static block describes 29 binding slots, the
 * public constructor calls mapBindings to fill an array with those views and nested bindings, and
 * the private constructor hands each slot to the parent's fields. Its state is one mDirtyFlags bit
 * mask guarded by synchronized(this); the two setters and observed changes set bits and request a
 * rebind, and executeBindings later takes and clears the mask, passes the view model and adapter
 * to the included comment layouts, and runs each included binding. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each extend to all six included bindings.
 */
package ru.zentevia.zhurnal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.zentevia.zhurnal.BR;
import ru.zentevia.zhurnal.R;

public class FragmentTopicPageBindingImpl extends FragmentTopicPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 29 slots: 0 to 3 are views found by tag, 4 to 9 are included layouts, and 10 to 28 are
        // views found by id; the same count goes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        // The first argument is the slot of the enclosing view; slot 0, the root, contains the
        // includes for slots 8 and 9, the floating footer and the send panel. The name, slot and
        // layout arrays must line up index by index.
        sIncludes.setIncludes(0, 
            new String[] {"topic_floating_footer","comments_send_panel"},
            new int[] {8,9},
            new int[] {R.layout.topic_floating_footer,R.layout.comments_send_panel});
        sIncludes.setIncludes(1, 
            new String[] {"layout_master_block","promotion_publication_layout"},
            new int[] {4,7},
            new int[] {R.layout.layout_master_block,R.layout.promotion_publication_layout});
        sIncludes.setIncludes(2, 
            new String[] {"layout_comments"},
            new int[] {5},
            new int[] {R.layout.layout_comments});
        sIncludes.setIncludes(3, 
            new String[] {"promotion_items_layout"},
            new int[] {6},
            new int[] {R.layout.promotion_items_layout});
        // Maps each view id to its slot so mapBindings can place views that carry an id; the
        // private constructor reads the same numbers back, so slot 21 becomes webView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout_topic_page, 10);
        sViewsWithIds.put(R.id.topic_page_content, 11);
        sViewsWithIds.put(R.id.header_container, 12);
        sViewsWithIds.put(R.id.master_block_topic_page, 13);
        sViewsWithIds.put(R.id.user_avatar_topic_page, 14);
        sViewsWithIds.put(R.id.master_name_topic_page, 15);
        sViewsWithIds.put(R.id.date_topic_page, 16);
        sViewsWithIds.put(R.id.title_topic_page, 17);
        sViewsWithIds.put(R.id.topic_info_container, 18);
        sViewsWithIds.put(R.id.topic_page_show_all, 19);
        sViewsWithIds.put(R.id.topic_body_container, 20);
        sViewsWithIds.put(R.id.web_view, 21);
        sViewsWithIds.put(R.id.footer_container, 22);
        sViewsWithIds.put(R.id.topic_page_gray_space_second_master_block, 23);
        sViewsWithIds.put(R.id.ad_view_container, 24);
        sViewsWithIds.put(R.id.native_banner, 25);
        sViewsWithIds.put(R.id.topic_page_gray_space_container, 26);
        sViewsWithIds.put(R.id.topic_page_gray_space, 27);
        sViewsWithIds.put(R.id.topic_page_progress, 28);
    }
    /**
     * Slot 1 has no field in the parent class; it is kept here only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentTopicPageBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the filled 29-element array that
        // the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentTopicPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable local fields, matching cases 0 to 6 of onFieldChange; each
        // cast below must match the view type at that slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[24]
            , (ru.zentevia.zhurnal.databinding.CommentsSendPanelBinding) bindings[9]
            , (ru.zentevia.zhurnal.databinding.LayoutCommentsBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (ru.zentevia.zhurnal.views.topics.ActionsPanel) bindings[22]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (com.yandex.mobile.ads.nativeads.template.NativeBannerView) bindings[25]
            , (android.widget.FrameLayout) bindings[3]
            , (ru.zentevia.zhurnal.databinding.PromotionItemsLayoutBinding) bindings[6]
            , (ru.zentevia.zhurnal.databinding.PromotionPublicationLayoutBinding) bindings[7]
            , (ru.zentevia.zhurnal.databinding.LayoutMasterBlockBinding) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[20]
            , (ru.zentevia.zhurnal.databinding.TopicFloatingFooterBinding) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (ru.zentevia.zhurnal.views.ScrollableScrollView) bindings[11]
            , (android.view.View) bindings[27]
            , (android.widget.FrameLayout) bindings[26]
            , (android.view.View) bindings[23]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (ru.zentevia.zhurnal.views.AdvancedWebView) bindings[21]
            );
        // Marks each included binding as contained by this one, so a rebind the child requests is
        // routed through this binding.
        setContainedBinding(this.commentsFloatingSendLayout);
        setContainedBinding(this.commentsLayout);
        // Slots 0 to 3 were located through their binding tags; those tags are reset to null once
        // the views are captured.
        this.commentsLayoutContainer.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.promotionContainer.setTag(null);
        setContainedBinding(this.promotionItemLayout);
        setContainedBinding(this.promotionPublicationLayout);
        setContainedBinding(this.secondMasterBlock);
        setContainedBinding(this.topicFloatingFooterLayout);
        this.topicPageParentContainer.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding on that root can
        // return it.
        setRootTag(root);
        // Sets the initial dirty state so the first executeBindings pushes both variables to the
        // includes, even while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x100 is flag 8, which executeBindings treats as a
                // full refresh because it is in both tested masks, 0x120 and 0x180.
                mDirtyFlags = 0x100L;
        }
        secondMasterBlock.invalidateAll();
        commentsLayout.invalidateAll();
        promotionItemLayout.invalidateAll();
        promotionPublicationLayout.invalidateAll();
        topicFloatingFooterLayout.invalidateAll();
        commentsFloatingSendLayout.invalidateAll();
        // Only schedules a pass; nothing is applied to the views until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock; the include checks run outside it and stop at
            // the first included binding that reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (secondMasterBlock.hasPendingBindings()) {
            return true;
        }
        if (commentsLayout.hasPendingBindings()) {
            return true;
        }
        if (promotionItemLayout.hasPendingBindings()) {
            return true;
        }
        if (promotionPublicationLayout.hasPendingBindings()) {
            return true;
        }
        if (topicFloatingFooterLayout.hasPendingBindings()) {
            return true;
        }
        if (commentsFloatingSendLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 3 and 6 are the same values the adapter and view model setters pass to
        // notifyPropertyChanged; any other id returns false, and a value of the wrong type fails
        // on the cast.
        boolean variableSet = true;
        if (3 == variableId) {
            setCommentsAdapter((ru.zentevia.zhurnal.activity.comments.CommentsAdapter) variable);
        }
        else if (6 == variableId) {
            setCommentsViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentsAdapter(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsAdapter CommentsAdapter) {
        // The field is written before the lock and only the flag update is synchronized; no
        // observer is registered, so only another setter call marks the adapter dirty.
        this.mCommentsAdapter = CommentsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setCommentsViewModel(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsViewModel CommentsViewModel) {
        // Moves slot 5's observer from the previous view model to the new one, or just drops it
        // for null, so a later change reported by the view model reaches onChangeCommentsViewModel
        // and sets 0x20 again.
        updateRegistration(5, CommentsViewModel);
        this.mCommentsViewModel = CommentsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on to every include so values they observe follow the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        secondMasterBlock.setLifecycleOwner(lifecycleOwner);
        commentsLayout.setLifecycleOwner(lifecycleOwner);
        promotionItemLayout.setLifecycleOwner(lifecycleOwner);
        promotionPublicationLayout.setLifecycleOwner(lifecycleOwner);
        topicFloatingFooterLayout.setLifecycleOwner(lifecycleOwner);
        commentsFloatingSendLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observed slot, and each case sets that slot's bit from the flag
        // mapping; returning true asks the framework to schedule a rebind, while an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTopicFloatingFooterLayout((ru.zentevia.zhurnal.databinding.TopicFloatingFooterBinding) object, fieldId);
            case 1 :
                return onChangeCommentsFloatingSendLayout((ru.zentevia.zhurnal.databinding.CommentsSendPanelBinding) object, fieldId);
            case 2 :
                return onChangePromotionItemLayout((ru.zentevia.zhurnal.databinding.PromotionItemsLayoutBinding) object, fieldId);
            case 3 :
                return onChangePromotionPublicationLayout((ru.zentevia.zhurnal.databinding.PromotionPublicationLayoutBinding) object, fieldId);
            case 4 :
                return onChangeSecondMasterBlock((ru.zentevia.zhurnal.databinding.LayoutMasterBlockBinding) object, fieldId);
            case 5 :
                return onChangeCommentsViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) object, fieldId);
            case 6 :
                return onChangeCommentsLayout((ru.zentevia.zhurnal.databinding.LayoutCommentsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopicFloatingFooterLayout(ru.zentevia.zhurnal.databinding.TopicFloatingFooterBinding TopicFloatingFooterLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks the footer dirty; changes to a single named
        // property are ignored here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentsFloatingSendLayout(ru.zentevia.zhurnal.databinding.CommentsSendPanelBinding CommentsFloatingSendLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePromotionItemLayout(ru.zentevia.zhurnal.databinding.PromotionItemsLayoutBinding PromotionItemLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePromotionPublicationLayout(ru.zentevia.zhurnal.databinding.PromotionPublicationLayoutBinding PromotionPublicationLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondMasterBlock(ru.zentevia.zhurnal.databinding.LayoutMasterBlockBinding SecondMasterBlock, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentsViewModel(ru.zentevia.zhurnal.activity.comments.CommentsViewModel CommentsViewModel, int fieldId) {
        // Reacts to BR._all only, that is a change the view model reports for all of its
        // properties rather than a named one.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentsLayout(ru.zentevia.zhurnal.databinding.LayoutCommentsBinding CommentsLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a setter running during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.zentevia.zhurnal.activity.comments.CommentsAdapter commentsAdapter = mCommentsAdapter;
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel commentsViewModel = mCommentsViewModel;
        // 0x120 covers flag 5 (view model) and flag 8 (full refresh): after setCommentsViewModel
        // alone, 0x20 & 0x120 is nonzero and both includes get the view model; after
        // setCommentsAdapter alone, 0x80 & 0x120 is 0 and this block is skipped.
        if ((dirtyFlags & 0x120L) != 0) {

            this.commentsFloatingSendLayout.setViewModel(commentsViewModel);
            this.commentsLayout.setViewModel(commentsViewModel);
        }
        // 0x180 covers flag 7 (adapter) and flag 8; commentsLayout is the only include that takes
        // the adapter.
        if ((dirtyFlags & 0x180L) != 0) {

            this.commentsLayout.setCommentsAdapter(commentsAdapter);
        }
        // Each include is asked to execute on every pass, whatever bits were set, so values handed
        // to it just above are applied in this same pass.
        executeBindingsOn(secondMasterBlock);
        executeBindingsOn(commentsLayout);
        executeBindingsOn(promotionItemLayout);
        executeBindingsOn(promotionPublicationLayout);
        executeBindingsOn(topicFloatingFooterLayout);
        executeBindingsOn(commentsFloatingSendLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topicFloatingFooterLayout
        flag 1 (0x2L): commentsFloatingSendLayout
        flag 2 (0x4L): promotionItemLayout
        flag 3 (0x8L): promotionPublicationLayout
        flag 4 (0x10L): secondMasterBlock
        flag 5 (0x20L): commentsViewModel
        flag 6 (0x40L): commentsLayout
        flag 7 (0x80L): commentsAdapter
        flag 8 (0x100L): null
    flag mapping end*/
}
