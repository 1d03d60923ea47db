/*
 * Binds the promotion items layout, which declares no variables, so no data flows into its views.
 * mDirtyFlags only records whether a pass is pending. invalidateAll sets bit 0x1, and
 * executeBindings clears it without touching any view.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zentevia.zhurnal.R;

public class PromotionItemsLayoutBindingImpl extends PromotionItemsLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 are found by id. Slot 0, the root RelativeLayout, has no entry here.
        sViewsWithIds.put(R.id.top_block, 1);
        sViewsWithIds.put(R.id.button_install_zentevia, 2);
        sViewsWithIds.put(R.id.logo_container, 3);
        sViewsWithIds.put(R.id.promotion_block_title, 4);
        sViewsWithIds.put(R.id.promotion_items_recycler_view, 5);
        sViewsWithIds.put(R.id.promotion_item_progress, 6);
        sViewsWithIds.put(R.id.promotion_item_divider, 7);
    }

    public PromotionItemsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 8 covers slot 0 and the seven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PromotionItemsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. The view order follows the base
        // class constructor, so the root from slot 0 becomes promotionItemLayout.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Clears the tag on the root view, the one view mapped without an id.
        this.promotionItemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit so hasPendingBindings reports true until the next pass
                // clears it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views are bound, so a pass only zeroes the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
