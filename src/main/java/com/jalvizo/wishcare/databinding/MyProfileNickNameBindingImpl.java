/*
 * Finds the views of an inflated layout through an id-to-slot table and passes them to the
 * superclass as typed references. It also keeps a dirty-flag word guarded by the instance lock.
 * The public constructor builds the slot array; the private one casts each slot, tags the root and
 * marks the binding dirty so that a first rebind is scheduled. With no variables and no observed
 * fields, a rebind only clears the flags.
 */
package com.jalvizo.wishcare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class MyProfileNickNameBindingImpl extends MyProfileNickNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root, so ids start at 1. The size passed to mapBindings must be
        // one past the highest slot, here 4 + 1 = 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.et_nickname, 2);
        sViewsWithIds.put(R.id.fb_save, 3);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MyProfileNickNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MyProfileNickNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not in ascending order, so slot 4
        // comes first and slot 1 last.
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag links this binding to the root view,
        // so a later lookup of the binding for that view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By now the field initializer has set every flag bit; invalidateAll overwrites that with
        // 0x1 and requests a rebind.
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
        // Nothing is bound, so running the bindings only marks them as done, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
