/*
 * Builds the concrete binding for frag_news by mapping the inflated views to array slots once and
 * casting them into the parent's fields. One dirty flag is set by invalidateAll and cleared by
 * executeBindings, and hasPendingBindings reads it. No expressions exist, so the pass does no view
 * work.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragNewsBindingImpl extends FragNewsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout; these five ids fill slots 1 to 5, for example the
        // RecyclerView lands in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tx_more, 1);
        sViewsWithIds.put(R.id.recyclerview, 2);
        sViewsWithIds.put(R.id.comment_no_layout, 3);
        sViewsWithIds.put(R.id.tx_comment, 4);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 5);
    }

    public FragNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots is the root plus the five ids. The count and the cast indices below must track
        // the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Removes the mapping tag left on the root layout after its view is resolved.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Placed after all fields are set, since the rebind it schedules may run executeBindings.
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
     * All bits start set, so the binding reports pending work until its first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
