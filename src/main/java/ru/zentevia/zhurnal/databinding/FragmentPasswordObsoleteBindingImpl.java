/*
 * Fills the obsolete-password screen's title, subtitle, text and email views from an
 * ObsoletePasswordViewModel and sends confirm-button clicks to closeObsoletePasswordScreen. It
 * uses the same dirty-bit scheme as the other bindings: the setter and observed property changes
 * OR bits into mDirtyFlags, and executeBindings takes and clears them, then rewrites only the
 * texts whose masks match. Bit 0x20, set by invalidateAll, marks the full pass that also attaches
 * the click listener.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zentevia.zhurnal.R;

public class FragmentPasswordObsoleteBindingImpl extends FragmentPasswordObsoleteBinding implements ru.zentevia.zhurnal.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // imageView2 has no binding expression, so it is found by id and stored at index 6.
        sViewsWithIds.put(R.id.imageView2, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public FragmentPasswordObsoleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 7 slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPasswordObsoleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 means only the view model is observed; the casts follow the base
        // constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.confirmButton.setTag(null);
        this.email.setTag(null);
        // The root ConstraintLayout at index 0 is kept only here, since the base class has no
        // field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.text.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ru.zentevia.zhurnal.generated.callback.OnClickListener(this, 1);
        // Comes after mCallback1 is created, because the full pass attaches that listener.
        invalidateAll();
    }

    /**
     * 0x20 is the full-pass bit, and it is included in every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setViewModel((ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel ViewModel) {
        // Moves observation to the new instance as local field 0, and bit 0x1 makes all four texts
        // be read again.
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property ids map to single bits: 16 to title (0x2), 14 to subtitle (0x4), 15 to text (0x8)
     * and 8 to email (0x10), while 0 marks every property through 0x1. For example, fieldId 8 sets
     * 0x10, which matches mask 0x31, so only the email is read again and set. Unknown ids return
     * false.
     */
    private boolean onChangeViewModel(ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are taken and cleared under the lock, so changes made during the pass set new bits
     * for the next rebind.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null when viewModel is null, which clears all four texts.
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelText = null;
        ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel viewModel = mViewModel;
        java.lang.String viewModelEmail = null;
        java.lang.String viewModelSubtitle = null;

        // 0x3f is the union of all six bits; the getters are skipped when none is set.
        if ((dirtyFlags & 0x3fL) != 0) {


                // 0x23 is the full pass (0x20), plus the title bit (0x2), plus view-model
                // replacement (0x1).
                if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.email
                            viewModelEmail = viewModel.getEmail();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitle = viewModel.getSubtitle();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.text
                            viewModelText = viewModel.getText();
                        }
                }
        }

        // Only the full pass matches here, so the listener is attached once.
        if ((dirtyFlags & 0x20L) != 0) {

                this.confirmButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelEmail);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, viewModelText);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    /**
     * sourceId is not checked because only callback id 1 exists; the view model is read once into
     * a local, and a click with none set does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.closeObsoletePasswordScreen();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.text
        flag 4 (0x10L): viewModel.email
        flag 5 (0x20L): null
    flag mapping end*/
}
