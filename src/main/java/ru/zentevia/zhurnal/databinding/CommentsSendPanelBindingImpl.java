/*
 * Connects the comments send panel views to a CommentsViewModel through a bit set of dirty flags.
 * setViewModel, onChangeViewModel and invalidateAll mark which values changed. executeBindings
 * then reads and clears the flags under a lock and updates only the views whose flags are set. A
 * click on the send button goes through mCallback3 to _internalCallbackOnClick, which asks the
 * model to append a comment.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zentevia.zhurnal.R;

public class CommentsSendPanelBindingImpl extends CommentsSendPanelBinding implements ru.zentevia.zhurnal.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the divider is listed by id, at index 3; the other three views reach the bindings
        // array through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.send_panel_top_divider, 3);
    }
    private final View.OnClickListener mCallback3;

    public CommentsSendPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the number of views collected into the bindings array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommentsSendPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[3]
            );
        // The tags used to find the views during mapping are cleared once the references are
        // stored.
        this.commentsSendPanel.setTag(null);
        this.commentsSendPanelEditText.setTag(null);
        this.commentsSendPanelSendButton.setTag(null);
        setRootTag(root);
        // The listener id 1 is the sourceId later passed to _internalCallbackOnClick.
        mCallback3 = new ru.zentevia.zhurnal.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 5, which no variable or property uses; every mask tested in
                // executeBindings includes it, so the next pass refreshes all views and attaches
                // the click listener.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17: viewModel
        if (17 == variableId) {
            setViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ru.zentevia.zhurnal.activity.comments.CommentsViewModel ViewModel) {
        // Registering the model under local field 0 makes its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 marks the whole model as changed, and it matches every view mask except the
            // listener-only one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ru.zentevia.zhurnal.activity.comments.CommentsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ru.zentevia.zhurnal.activity.comments.CommentsViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed; each other id sets one property flag, for
        // example 9 sets 0x2, so only inputEnabled is read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared inside the lock, so a change marked during this
            // pass sets new bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        boolean viewModelInputEnabled = false;
        int viewModelInputSelection = 0;
        boolean viewModelButtonSendEnabled = false;
        java.lang.String viewModelInputText = null;
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {
                // A property is read only when its own flag, the model flag or flag 5 is set, and
                // never from a null model; in that case the default false, 0 or null is pushed to
                // the views.
                if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                    // read viewModel.inputEnabled
                    viewModelInputEnabled = viewModel.getInputEnabled();
                }
                if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                    // read viewModel.inputSelection
                    viewModelInputSelection = viewModel.getInputSelection();
                }
                if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                    // read viewModel.inputText
                    viewModelInputText = viewModel.getInputText();
                }
                if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                    // read viewModel.buttonSendEnabled
                    viewModelButtonSendEnabled = viewModel.getButtonSendEnabled();
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.commentsSendPanelEditText.setEnabled(viewModelInputEnabled);
        }
        // Mask 0x20 is flag 5 alone, so the listener is attached after invalidateAll but not when
        // the model is merely swapped (0x1).
        if ((dirtyFlags & 0x20L) != 0) {
            this.commentsSendPanelSendButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Worked case: a change to inputText sets 0x4; 0x4 & 0x25 is nonzero while 0x4 & 0x23,
            // 0x29, 0x31 and 0x21 are all zero, so only the text is rewritten.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentsSendPanelEditText, viewModelInputText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The text-change listener is bound again whenever the model itself changes, so a new
            // model receives the edits.
            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.textChangeListener(this.commentsSendPanelEditText, viewModel);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            ru.zentevia.zhurnal.mvvm.view.ViewExtKt.selection(this.commentsSendPanelEditText, viewModelInputSelection);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.commentsSendPanelSendButton.setEnabled(viewModelButtonSendEnabled);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        ru.zentevia.zhurnal.activity.comments.CommentsViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // Clicks are ignored while no model is set; sourceId is not checked because the panel has
        // only one callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.appendComment();
        }
    }
    /**
     * Every bit starts set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to flag 5.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.inputEnabled
        flag 2 (0x4L): viewModel.inputText
        flag 3 (0x8L): viewModel.inputSelection
        flag 4 (0x10L): viewModel.buttonSendEnabled
        flag 5 (0x20L): null
    flag mapping end*/
}
