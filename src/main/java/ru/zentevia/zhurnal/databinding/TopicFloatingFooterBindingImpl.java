/*
 * Concrete binding for the topic floating footer, a layout that has no binding variables or
 * expressions. The public constructor has mapBindings collect two views into an array: index 0 is
 * the tagged root container and index 1 is the panel found by id. The private constructor casts
 * them into the parent's fields. Rebinding only tracks a dirty flag: invalidateAll sets it,
 * executeBindings clears it, and nothing is written to the views.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.zentevia.zhurnal.R;

public class TopicFloatingFooterBindingImpl extends TopicFloatingFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the panel's id into slot 1 of the bindings array; the root takes slot 0 because it
        // carries the layout tag.
        sViewsWithIds.put(R.id.floating_actions_panel, 1);
    }

    public TopicFloatingFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TopicFloatingFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ru.zentevia.zhurnal.views.topics.ActionsPanel) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the marker tag mapBindings used to find the container. setRootTag then stores
        // this binding on the root, so a later bind on that view can return it.
        this.floatingFooterContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and setting it marks the whole binding for the next
                // executeBindings.
                mDirtyFlags = 0x1L;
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

    /**
     * There are no variables, so any id is reported as set and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
