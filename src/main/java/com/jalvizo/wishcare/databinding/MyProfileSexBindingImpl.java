/*
 * Looks up the views of an inflated layout by id into a slot array and casts each slot to the
 * widget type the superclass expects. Pending work is tracked in one dirty-flag word that is read
 * and written under the instance lock. Construction tags the root, marks the binding dirty and
 * requests a rebind. Because no variables or observed fields exist, the rebind only resets the
 * flags.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class MyProfileSexBindingImpl extends MyProfileSexBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six id entries plus the root in slot 0 give the array size of 7 passed to mapBindings.
        // Adding a view means adding an entry here and raising that count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.segmentedgropsex, 2);
        sViewsWithIds.put(R.id.radio_sex_1, 3);
        sViewsWithIds.put(R.id.radio_sex_2, 4);
        sViewsWithIds.put(R.id.fb_save, 5);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MyProfileSexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyProfileSexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must agree with the table above; for example, the loading indicator sits in
        // slot 6 and goes first because the superclass takes it first.
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[6]
            , (mehdi.sakout.fancybuttons.FancyButton) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (info.hoang8f.android.segmented.SegmentedGroup) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view after the root's own tag was cleared, so a later
        // lookup from that view finds this instance.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no observed field changed, which fits the 0 local fields
        // passed to the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x1 before
     * a rebind can read it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
