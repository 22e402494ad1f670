/*
 * Binds the menu_notice layout by handing the observable item list, together with the
 * RecyclerView, to MenuNotice.bindItem. setItemList registers a listener on the list in local
 * field slot 0, so later notices arrive in onFieldChange; those with fieldId 0 set dirty bit 0x1,
 * just as replacing the list does. invalidateAll sets bit 0x2. executeBindings takes and clears
 * the bits under the object's lock and calls bindItem when either bit is set.
 */
package com.jalvizo.wishcare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.MenuNotice;
import com.jalvizo.wishcare.R;

public class MenuNoticeBindingImpl extends MenuNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.comment_no_layout, 3);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 4);
        // Slots 0 and 1, the root LinearLayout and the RecyclerView, are missing here because they
        // are located through binding tags.
        sViewsWithIds.put(R.id.tx_comment, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MenuNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots cover indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MenuNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field slot, which setItemList uses for the list listener.
        super(bindingComponent, root, 1
            , (com.wang.avi.AVLoadingIndicatorView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tag so the RecyclerView's tag is free again.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the binding id of itemList
        if (6 == variableId) {
            setItemList((androidx.databinding.ObservableArrayList<MenuNotice.Item>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemList(@Nullable androidx.databinding.ObservableArrayList<MenuNotice.Item> ItemList) {
        // Registration comes before the assignment so the listener moves from the previous list to
        // the new one; passing null only drops the old listener.
        updateRegistration(0, ItemList);
        this.mItemList = ItemList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered, so every other id falls through to false.
                return onChangeItemList((androidx.databinding.ObservableArrayList<MenuNotice.Item>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemList(androidx.databinding.ObservableArrayList<MenuNotice.Item> ItemList, int fieldId) {
        // 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class request a rebind; any other fieldId returns
            // false and schedules nothing.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // bindItem receives this value even when it is null, for example when the constructor's
        // invalidateAll triggers a pass before any setItemList call.
        androidx.databinding.ObservableArrayList<MenuNotice.Item> itemList = mItemList;

        if ((dirtyFlags & 0x3L) != 0) {

            // Several changes before one pass only OR the same bits, so bindItem runs once; for
            // example, replacing the list and then a whole-list notice both set 0x1, giving one
            // call.
            MenuNotice.bindItem(this.recyclerView, itemList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemList
        flag 1 (0x2L): null
    flag mapping end*/
}
