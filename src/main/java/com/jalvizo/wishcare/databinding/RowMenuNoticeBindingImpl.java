/*
 * Binds a MenuNotice.Item to a row layout by copying the item's title into a text view. setItem
 * stores the item, sets dirty bit 0x1, notifies property listeners and requests a rebind.
 * executeBindings later takes and clears the flags under the lock and, when bit 0x1 or 0x2 is set,
 * reads the title and applies it. The constructor runs invalidateAll, so the first rebind writes
 * the title even if no item was ever set.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.MenuNotice;

public class RowMenuNoticeBindingImpl extends RowMenuNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id lookup; the root and the title text view are found by their binding
        // tags, which fill the 2 slots passed to mapBindings.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView mboundView1;

    public RowMenuNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RowMenuNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // The root arrives as the superclass's layout field, so its tag is cleared through that
        // field and no separate root field is kept.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh. Since executeBindings tests the mask 0x3, this bit
                // alone makes it reapply the title.
                mDirtyFlags = 0x2L;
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
        // 5 is the binding id of item
        if (5 == variableId) {
            // A value that is not a MenuNotice.Item makes this cast throw ClassCastException; null
            // passes and clears the item.
            setItem((MenuNotice.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable MenuNotice.Item Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR-ing keeps any pending 0x2 from invalidateAll, so a full refresh already requested
            // is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property 5 now; the view itself changes only when the
        // scheduled rebind runs.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setItem arriving after this
            // point sets a fresh bit and triggers another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MenuNotice.Item item = mItem;
        java.lang.String itemTitle = null;

        // After setItem alone, dirtyFlags is 0x1 and 0x1 & 0x3 = 0x1; after invalidateAll it is
        // 0x2 and 0x2 & 0x3 = 0x2. Either way the title is read.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item, the title stays null and null is what goes to setText.
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
        }
    }
    /**
     * The all-ones start is replaced by 0x2 through the constructor's invalidateAll before any
     * rebind reads it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
