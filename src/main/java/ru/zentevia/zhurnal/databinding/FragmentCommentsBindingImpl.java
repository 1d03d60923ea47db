/*
 * Binds the comments screen to a CommentsViewModel and a CommentsAdapter, pushing view-model
 * values onto a swipe-refresh container, a recycler view, a stub label, a send panel and a
 * progress overlay. The adapter setter, the view-model setter and observed view-model property
 * changes each OR a bit into mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits, calls only the getters whose masks match, and applies each value to its view.
 * Bit 0x1000, set by invalidateAll, is part of every mask, so it forces a full pass that also does
 * one-time setup such as the send-button click listener. Send-button clicks return through
 * _internalCallbackOnClick, which calls appendComment on the current view model when one is set.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zentevia.zhurnal.R;

public class FragmentCommentsBindingImpl extends FragmentCommentsBinding implements ru.zentevia.zhurnal.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions are found by id and placed at these
        // indices of the bindings array: the progress bar at 8 and the divider at 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 8);
        sViewsWithIds.put(R.id.comments_send_panel_top_divider, 9);
    }
    /**
     * Created once in the constructor with source id 1, and attached to the send button only
     * during the full pass.
     */
    private final android.view.View.OnClickListener mCallback4;

    public FragmentCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 10 slots, indices 0 to 9, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the number of observed local fields, here only the view model as id 0;
        // each cast must match the view type at that index or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (ru.zentevia.zhurnal.views.swiperefresh.SwipeRefreshLayoutBottom) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.commentsFrameContainer.setTag(null);
        this.commentsNotFoundStubText.setTag(null);
        this.commentsParentContainer.setTag(null);
        this.commentsRecyclerView.setTag(null);
        this.commentsSendPanel.setTag(null);
        this.commentsSendPanelEditText.setTag(null);
        this.commentsSendPanelSendButton.setTag(null);
        this.progressOverlay.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback4 = new ru.zentevia.zhurnal.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback4 is assigned, because the full pass it schedules attaches that
        // listener.
        invalidateAll();
    }

    /**
     * Sets exactly the full-pass bit 0x1000 rather than all bits, and replaces any pending bits;
     * that is enough because every mask in executeBindings contains 0x1000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set; with sIncludes null there are no nested
     * bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 3 sets the adapter and 17 the view model, and any other id
     * returns false; a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setCommentsAdapter((ru.zentevia.zhurnal.activity.comments.CommentsAdapter) variable);
        }
        else if (17 == variableId) {
            setViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The adapter is not registered as observable, so only calling this setter triggers a rebind;
     * its bit 0x2 appears only in mask 0x1003, which re-runs initWithCommentsAdapter.
     */
    @Override
    public void setCommentsAdapter(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsAdapter CommentsAdapter) {
        this.mCommentsAdapter = CommentsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsViewModel ViewModel) {
        // Moves observation to the new view model as local field 0, so its property changes arrive
        // in onFieldChange; bit 0x1 is in every view-model mask, so all getters are read again.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Only local field 0 exists; returning true tells the framework a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each view-model property id to one dirty bit, and fieldId 0 (all properties) maps to
     * 0x1. For example, fieldId 12 sets 0x4, which mask 0x1005 picks up to read
     * getProgressOverlayVisibility again and toggle progressOverlay. Unknown ids return false and
     * cause no rebind.
     */
    private boolean onChangeViewModel(ru.zentevia.zhurnal.activity.comments.CommentsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the bits under the lock, so a change made during this pass sets new bits
     * and triggers another rebind instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when viewModel is null, so the views end up hidden or
        // disabled, the text null and the selection 0.
        java.lang.String viewModelInputText = null;
        ru.zentevia.zhurnal.activity.comments.CommentsAdapter commentsAdapter = mCommentsAdapter;
        boolean viewModelCommentsSendPanelVisibility = false;
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel viewModel = mViewModel;
        boolean viewModelInputEnabled = false;
        boolean viewModelCommentsVisibility = false;
        boolean viewModelIsRefreshing = false;
        boolean viewModelCommentsNotFoundLabelVisibility = false;
        boolean viewModelProgressOverlayVisibility = false;
        int viewModelInputSelection = 0;
        boolean viewModelButtonSendEnabled = false;
        boolean viewModelBottomSwipeRefreshLayoutVisibility = false;

        // 0x1fff is the union of all 13 bits; the getters are skipped when none is set.
        if ((dirtyFlags & 0x1fffL) != 0) {


                // Each mask is the property's own bit plus 0x1 (view model replaced) plus 0x1000
                // (full pass); for example 0x1081 is 0x1000 plus 0x80 plus 0x1 for
                // commentsSendPanelVisibility.
                if ((dirtyFlags & 0x1081L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.commentsSendPanelVisibility
                            viewModelCommentsSendPanelVisibility = viewModel.getCommentsSendPanelVisibility();
                        }
                }
                if ((dirtyFlags & 0x1101L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.inputEnabled
                            viewModelInputEnabled = viewModel.getInputEnabled();
                        }
                }
                if ((dirtyFlags & 0x1201L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.inputText
                            viewModelInputText = viewModel.getInputText();
                        }
                }
                if ((dirtyFlags & 0x1011L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.bottomSwipeRefreshLayoutVisibility
                            viewModelBottomSwipeRefreshLayoutVisibility = viewModel.getBottomSwipeRefreshLayoutVisibility();
                        }
                }
                if ((dirtyFlags & 0x1041L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.commentsVisibility
                            viewModelCommentsVisibility = viewModel.getCommentsVisibility();
                        }
                }
                if ((dirtyFlags & 0x1021L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isRefreshing
                            viewModelIsRefreshing = viewModel.isRefreshing();
                        }
                }
                if ((dirtyFlags & 0x1009L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.commentsNotFoundLabelVisibility
                            viewModelCommentsNotFoundLabelVisibility = viewModel.getCommentsNotFoundLabelVisibility();
                        }
                }
                if ((dirtyFlags & 0x1005L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.progressOverlayVisibility
                            viewModelProgressOverlayVisibility = viewModel.getProgressOverlayVisibility();
                        }
                }
                if ((dirtyFlags & 0x1401L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.inputSelection
                            viewModelInputSelection = viewModel.getInputSelection();
                        }
                }
                if ((dirtyFlags & 0x1801L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.buttonSendEnabled
                            viewModelButtonSendEnabled = viewModel.getButtonSendEnabled();
                        }
                }
        }

        // The swipe container shares one view with two separate masks, so visibility and the
        // refreshing state update independently.
        if ((dirtyFlags & 0x1011L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.commentsFrameContainer, viewModelBottomSwipeRefreshLayoutVisibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.refreshing(this.commentsFrameContainer, viewModelIsRefreshing);
        }
        // Only the full pass matches here, so the colour scheme and the click listener are set
        // once rather than on every change.
        if ((dirtyFlags & 0x1000L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.setColorSchemeColors(this.commentsFrameContainer, getColorFromResource(this.commentsFrameContainer, R.color.primary_color));
                this.commentsSendPanelSendButton.setOnClickListener(mCallback4);
        }
        // Reattaches the refresh and text-change listeners whenever the view model is replaced,
        // passing the current instance, which may be null.
        if ((dirtyFlags & 0x1001L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.setOnRefreshListener(this.commentsFrameContainer, viewModel);
                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.textChangeListener(this.commentsSendPanelEditText, viewModel);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.commentsNotFoundStubText, viewModelCommentsNotFoundLabelVisibility);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.commentsRecyclerView, viewModelCommentsVisibility);
        }
        // Mask 0x1003 includes both the adapter bit and the view-model bit, so replacing either
        // one runs the recycler setup again with both.
        if ((dirtyFlags & 0x1003L) != 0) {

            ru.zentevia.zhurnal.activity.comments.CommentsAdapterKt.initWithCommentsAdapter(this.commentsRecyclerView, commentsAdapter, viewModel, true);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.commentsSendPanel, viewModelCommentsSendPanelVisibility);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

                this.commentsSendPanelEditText.setEnabled(viewModelInputEnabled);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentsSendPanelEditText, viewModelInputText);
        }
        // Runs after setText in the same pass, so the selection applies to the text just set.
        if ((dirtyFlags & 0x1401L) != 0) {

            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.selection(this.commentsSendPanelEditText, viewModelInputSelection);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

                this.commentsSendPanelSendButton.setEnabled(viewModelButtonSendEnabled);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

                ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.progressOverlay, viewModelProgressOverlayVisibility);
        }
    }
    /**
     * sourceId is not checked because only one callback, id 1, exists. mViewModel is read once
     * into a local so the null check and the call use the same instance, and a click with no view
     * model does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.appendComment();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): commentsAdapter
        flag 2 (0x4L): viewModel.progressOverlayVisibility
        flag 3 (0x8L): viewModel.commentsNotFoundLabelVisibility
        flag 4 (0x10L): viewModel.bottomSwipeRefreshLayoutVisibility
        flag 5 (0x20L): viewModel.isRefreshing
        flag 6 (0x40L): viewModel.commentsVisibility
        flag 7 (0x80L): viewModel.commentsSendPanelVisibility
        flag 8 (0x100L): viewModel.inputEnabled
        flag 9 (0x200L): viewModel.inputText
        flag 10 (0x400L): viewModel.inputSelection
        flag 11 (0x800L): viewModel.buttonSendEnabled
        flag 12 (0x1000L): null
    flag mapping end*/
}
