/*
 * Connects the comments layout's views to a CommentsAdapter and a CommentsViewModel and keeps them
 * in step. The setters and the view model's change notices set bits in mDirtyFlags and ask for a
 * rebind. executeBindings then takes the bits and clears them in one step. It reads only the
 * view-model properties whose bits are set and pushes them to the recycler view, the send panel,
 * the edit text and the send button. A tap on the send button goes through mCallback2 to
 * _internalCallbackOnClick, which calls appendComment on the current view model.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zentevia.zhurnal.R;

public class LayoutCommentsBindingImpl extends LayoutCommentsBinding implements ru.zentevia.zhurnal.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are handed to mapBindings, so all eleven slots come from this one
     * layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 5 to 10 are found by id only.
        // Slots 0 to 4 have no entry here, and the constructor clears their tags once mapping is
        // done.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topic_page_gray_space_2, 5);
        sViewsWithIds.put(R.id.comments_count_label, 6);
        sViewsWithIds.put(R.id.button_top_line, 7);
        sViewsWithIds.put(R.id.all_comments_button_container, 8);
        sViewsWithIds.put(R.id.all_comments_button, 9);
        sViewsWithIds.put(R.id.comments_send_panel_top_divider, 10);
    }
    /**
     * Built with this binding as its Listener and source id 1. It is attached to the send button
     * only when bit 0x100 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LayoutCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 11 covers slots 0 to 10, the highest index put in sViewsWithIds or
        // read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, index 0, which setViewModel fills
        // through updateRegistration(0, ...). The casts follow the order of the base class
        // constructor's parameters, not slot order; for example, slot 9 is the first argument.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[5]
            );
        // Clears the tags on the five views mapped without ids, so the tags mapBindings used to
        // find them are not left on the views.
        this.commentsRecyclerView.setTag(null);
        this.commentsRootLayout.setTag(null);
        this.commentsSendPanel.setTag(null);
        this.commentsSendPanelEditText.setTag(null);
        this.commentsSendPanelSendButton.setTag(null);
        setRootTag(root);
        // Being final, the listener must be assigned here. The first executeBindings, scheduled by
        // invalidateAll below, attaches it to the send button.
        mCallback2 = new ru.zentevia.zhurnal.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: any pending bits are replaced by 0x100. Every mask
                // in executeBindings includes 0x100, so the next pass refreshes all views and sets
                // the click listener.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. This binding has no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 3 and 17 are the same ones the two setters pass to notifyPropertyChanged. Any
        // other id returns false, telling the caller the variable is unknown here.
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

    @Override
    public void setCommentsAdapter(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsAdapter CommentsAdapter) {
        // No observer is registered for the adapter. Its bit, 0x2, is part of only one mask,
        // 0x103, so only initWithCommentsAdapter reruns.
        this.mCommentsAdapter = CommentsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsViewModel ViewModel) {
        // Registering in local field 0 sends the view model's property changes to onFieldChange
        // with localFieldId 0. Bit 0x1 is in every view-model mask, so a new view model refreshes
        // every binding except the click listener, which needs 0x100.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the view model, is the only observed object. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ru.zentevia.zhurnal.activity.comments.CommentsViewModel ViewModel, int fieldId) {
        // Field id 0 stands for all properties at once, so it sets 0x1, the same bit as a new view
        // model. Each other id sets one property bit, following the flag mapping below. For
        // example, id 11 sets 0x20, which only mask 0x121 matches, so only the input text is
        // reread and set. Unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and zeroed under the lock. A change arriving during the pass
        // sets fresh bits and asks for another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.zentevia.zhurnal.activity.comments.CommentsAdapter commentsAdapter = mCommentsAdapter;
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel viewModel = mViewModel;
        // These defaults are what the views receive when viewModel is null: false, 0 or null.
        boolean viewModelCommentsVisibility = false;
        boolean viewModelCommentsSendPanelVisibility = false;
        boolean viewModelInputEnabled = false;
        int viewModelInputSelection = 0;
        java.lang.String viewModelInputText = null;
        boolean viewModelButtonSendEnabled = false;

        // The mask 0x1ff covers all nine bits, so any pending change enters the read block.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each read mask joins one property bit with 0x1 (view model replaced) and 0x100
            // (invalidateAll). For example, 0x109 is 0x8 | 0x1 | 0x100, for
            // commentsSendPanelVisibility.
            if (((dirtyFlags & 0x109L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.commentsSendPanelVisibility
                        viewModelCommentsSendPanelVisibility = viewModel.getCommentsSendPanelVisibility();
                    }
            }
            if (((dirtyFlags & 0x111L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.inputEnabled
                        viewModelInputEnabled = viewModel.getInputEnabled();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.inputText
                        viewModelInputText = viewModel.getInputText();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.buttonSendEnabled
                        viewModelButtonSendEnabled = viewModel.getButtonSendEnabled();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.inputSelection
                        viewModelInputSelection = viewModel.getInputSelection();
                    }
            }
            if (((dirtyFlags & 0x105L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.commentsVisibility
                        viewModelCommentsVisibility = viewModel.getCommentsVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x105L) != 0) {

            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.commentsRecyclerView, viewModelCommentsVisibility);
        }
        // Runs when the adapter, the view model or both change, or on invalidateAll, since the
        // helper receives the adapter and the view model together.
        if ((dirtyFlags & 0x103L) != 0) {

            ru.zentevia.zhurnal.activity.comments.CommentsAdapterKt.initWithCommentsAdapter(this.commentsRecyclerView, commentsAdapter, viewModel, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.isVisible(this.commentsSendPanel, viewModelCommentsSendPanelVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.commentsSendPanelEditText.setEnabled(viewModelInputEnabled);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentsSendPanelEditText, viewModelInputText);
        }
        // Without any property bit, the text-change hook is reapplied only when the view model
        // itself is replaced or everything is invalidated. A property change alone does not
        // reattach it.
        if ((dirtyFlags & 0x101L) != 0) {

            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.textChangeListener(this.commentsSendPanelEditText, viewModel);
        }
        // This comes after setText in the same pass, so the selection is applied to the text just
        // set.
        if ((dirtyFlags & 0x141L) != 0) {

            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.selection(this.commentsSendPanelEditText, viewModelInputSelection);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.commentsSendPanelSendButton.setEnabled(viewModelButtonSendEnabled);
        }
        // Only invalidateAll sets 0x100, so the listener is attached on the first pass and again
        // after any later invalidateAll, never on property changes.
        if ((dirtyFlags & 0x100L) != 0) {

            this.commentsSendPanelSendButton.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.appendComment();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): commentsAdapter
        flag 2 (0x4L): viewModel.commentsVisibility
        flag 3 (0x8L): viewModel.commentsSendPanelVisibility
        flag 4 (0x10L): viewModel.inputEnabled
        flag 5 (0x20L): viewModel.inputText
        flag 6 (0x40L): viewModel.inputSelection
        flag 7 (0x80L): viewModel.buttonSendEnabled
        flag 8 (0x100L): null
    flag mapping end*/
}
