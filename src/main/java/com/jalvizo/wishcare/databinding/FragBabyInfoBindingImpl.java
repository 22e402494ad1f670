/*
 * Builds FragBabyInfoBinding from an inflated frag_baby_info tree and keeps one dirty flag for
 * rebinding. mapBindings fills seven slots: the root at 0 and the six ids of sViewsWithIds at 1 to
 * 6. The constructor casts each slot into the matching field, and since nothing is bound from
 * data, executeBindings just clears the flag.
 */
package com.jalvizo.wishcare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragBabyInfoBindingImpl extends FragBabyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tx_name, 1);
        sViewsWithIds.put(R.id.tx_more, 2);
        sViewsWithIds.put(R.id.tx_week, 3);
        sViewsWithIds.put(R.id.tx_day, 4);
        sViewsWithIds.put(R.id.tx_remain, 5);
        sViewsWithIds.put(R.id.progressbar, 6);
    }

    public FragBabyInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six mapped ids; the highest index stored in sViewsWithIds is 6,
        // so the array needs 7 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragBabyInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's alphabetical parameters. For example, txName
        // is the fifth view argument but reads slot 1, where tx_name was put, and progressbar, the
        // second argument, reads slot 6.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mainLayout.setTag(null);
        setRootTag(root);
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
