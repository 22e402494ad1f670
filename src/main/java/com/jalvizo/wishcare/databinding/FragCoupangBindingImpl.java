/*
 * Builds the concrete binding by walking the inflated hierarchy once and casting the found views
 * into the parent's fields. A single dirty flag, set by invalidateAll and cleared by
 * executeBindings, is all the state it keeps, since the layout contains no expressions.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragCoupangBindingImpl extends FragCoupangBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout; these four ids fill slots 1 to 4, for example the web
        // view goes to slot 2 and is cast to AdvancedWebView below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tx_more, 1);
        sViewsWithIds.put(R.id.web, 2);
        sViewsWithIds.put(R.id.comment_no_layout, 3);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 4);
    }

    public FragCoupangBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots is slot 0 plus the four mapped ids. The count and the indices in the private
        // constructor must match the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragCoupangBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (im.delight.android.webview.AdvancedWebView) bindings[2]
            );
        // Removes the mapping tag from the root layout once the views are resolved.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Comes after every field is assigned, because requestRebind may lead to executeBindings.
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
     * Begins with all bits set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
