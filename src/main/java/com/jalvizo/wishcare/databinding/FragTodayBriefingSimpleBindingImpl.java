/*
 * Concrete binding for frag_today_briefing_simple. A static table assigns 19 view ids to slots 1
 * to 19, mapBindings fills a 20-slot array with the root in slot 0, and the private constructor
 * casts the slots into the parent's fields. No expressions are bound, so the single dirty flag
 * only tracks whether a pass is pending, and executeBindings clears it without touching any view.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragTodayBriefingSimpleBindingImpl extends FragTodayBriefingSimpleBinding  {

    /**
     * Null because nothing is included from other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Values are array slots, numbered in the order the ids are put here; blood_990 comes
        // before blood_1a1, so it holds slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tx_more, 1);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 2);
        sViewsWithIds.put(R.id.tx_nodata, 3);
        sViewsWithIds.put(R.id.blood_990, 4);
        sViewsWithIds.put(R.id.blood_1a1, 5);
        sViewsWithIds.put(R.id.blood_1a2, 6);
        sViewsWithIds.put(R.id.blood_1b1, 7);
        sViewsWithIds.put(R.id.blood_1b2, 8);
        sViewsWithIds.put(R.id.blood_2a1, 9);
        sViewsWithIds.put(R.id.blood_2a2, 10);
        sViewsWithIds.put(R.id.blood_2b1, 11);
        sViewsWithIds.put(R.id.blood_2b2, 12);
        sViewsWithIds.put(R.id.blood_3a1, 13);
        sViewsWithIds.put(R.id.blood_3a2, 14);
        sViewsWithIds.put(R.id.blood_3b1, 15);
        sViewsWithIds.put(R.id.blood_3b2, 16);
        sViewsWithIds.put(R.id.blood_4a1, 17);
        sViewsWithIds.put(R.id.hba1c_layout, 18);
        sViewsWithIds.put(R.id.tx_hba1c, 19);
    }

    public FragTodayBriefingSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 equals slot 0 for the root plus the 19 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragTodayBriefingSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's alphabetical parameters, so blood990 takes slot 4 right after
        // blood4a1 takes slot 17, and mainLayout takes slot 0.
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings used on the root.
        this.mainLayout.setTag(null);
        // Records this binding on the root view for later lookups.
        setRootTag(root);
        // Sets the one flag, so the binding reports pending work until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 replaces the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the pass is queued, not run here.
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
        // Nothing observable is registered, so no change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; construction narrows it to 0x1, and later access holds the lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
