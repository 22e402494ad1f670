/*
 * Fills the abstract binding's fields by scanning the inflated hierarchy once, then keeps one
 * dirty flag that records whether a rebind pass is pending. The constructor maps views to array
 * slots, passes them to the parent constructor, tags the root and marks the binding dirty.
 * executeBindings only clears the flag, because this layout has no expressions to evaluate.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragBmiKcalBindingImpl extends FragBmiKcalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout, found through its binding tag. Each id listed here maps
        // a descendant to one of slots 1 to 6, and the private constructor casts those slots into
        // fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tx_more, 1);
        sViewsWithIds.put(R.id.value_bmi, 2);
        sViewsWithIds.put(R.id.value_kcal, 3);
        sViewsWithIds.put(R.id.value_weight, 4);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 5);
        sViewsWithIds.put(R.id.value_info, 6);
    }

    public FragBmiKcalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots covers slot 0 plus the six ids above. If the layout's ids change, both this
        // count and the casts below must change with them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragBmiKcalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the marker tag that mapBindings read from the root layout.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled pass never sees an unset
        // field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
    /**
     * Every bit starts set, so hasPendingBindings reports true even before invalidateAll narrows
     * the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
