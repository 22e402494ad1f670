/*
 * Concrete binding for frag_today_briefing. A static table maps 41 view ids to array slots 1 to
 * 41, and mapBindings fills a 42-slot array by walking the inflated tree, with slot 0 for the
 * root. The private constructor then casts each slot into the parent's fields. No variables or
 * expressions are bound, so the dirty flag only records that a pass is due, and executeBindings
 * just clears it. The constructor ends by invalidating, so a fresh binding reports pending work
 * until the framework runs the pass.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragTodayBriefingBindingImpl extends FragTodayBriefingBinding  {

    /**
     * Null as the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order in which the ids are put here, 1 to 41; they are array
        // indexes, not view ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_mm, 1);
        sViewsWithIds.put(R.id.date_dd, 2);
        sViewsWithIds.put(R.id.day, 3);
        sViewsWithIds.put(R.id.tx_more, 4);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 5);
        sViewsWithIds.put(R.id.tx_nodata, 6);
        sViewsWithIds.put(R.id.blood_990, 7);
        sViewsWithIds.put(R.id.blood_1a1, 8);
        sViewsWithIds.put(R.id.blood_1a2, 9);
        sViewsWithIds.put(R.id.blood_1b1, 10);
        sViewsWithIds.put(R.id.blood_1b2, 11);
        sViewsWithIds.put(R.id.blood_2a1, 12);
        sViewsWithIds.put(R.id.blood_2a2, 13);
        sViewsWithIds.put(R.id.blood_2b1, 14);
        sViewsWithIds.put(R.id.blood_2b2, 15);
        sViewsWithIds.put(R.id.blood_3a1, 16);
        sViewsWithIds.put(R.id.blood_3a2, 17);
        sViewsWithIds.put(R.id.blood_3b1, 18);
        sViewsWithIds.put(R.id.blood_3b2, 19);
        sViewsWithIds.put(R.id.blood_4a1, 20);
        sViewsWithIds.put(R.id.hba1c_layout, 21);
        sViewsWithIds.put(R.id.tx_hba1c, 22);
        sViewsWithIds.put(R.id.img_beforeafter, 23);
        sViewsWithIds.put(R.id.foodavgbefore, 24);
        sViewsWithIds.put(R.id.foodavgafter, 25);
        sViewsWithIds.put(R.id.img_blood_pressure, 26);
        sViewsWithIds.put(R.id.pressure, 27);
        sViewsWithIds.put(R.id.pulse, 28);
        sViewsWithIds.put(R.id.img_blood_percent, 29);
        sViewsWithIds.put(R.id.hba1c, 30);
        sViewsWithIds.put(R.id.img_weight, 31);
        sViewsWithIds.put(R.id.weight, 32);
        sViewsWithIds.put(R.id.img_memo, 33);
        sViewsWithIds.put(R.id.memo, 34);
        sViewsWithIds.put(R.id.img_pill, 35);
        sViewsWithIds.put(R.id.medicationcount, 36);
        sViewsWithIds.put(R.id.img_exercise, 37);
        sViewsWithIds.put(R.id.exercisecount, 38);
        sViewsWithIds.put(R.id.img_food, 39);
        sViewsWithIds.put(R.id.food, 40);
        sViewsWithIds.put(R.id.score, 41);
    }

    public FragTodayBriefingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 is slot 0 for the root plus the 41 ids, so the array length and the table must grow
        // together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private FragTodayBriefingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameters come in alphabetical field order while slots follow the table, so the
        // casts jump around: dateDd takes slot 2 and dateMm slot 1, matching R.id.date_dd and
        // R.id.date_mm above, and weight takes slot 32. Casting a slot to a type its view does not
        // have fails with ClassCastException during construction.
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[5]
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
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[32]
            );
        // Clears the tag that mapBindings used to spot the root, which frees the view's tag.
        this.mainLayout.setTag(null);
        // Ties this binding to the root view so that later lookups on that view return this
        // instance.
        setRootTag(root);
        // Leaves one flag set, so hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0, the only flag in the mapping at
                // the end of the class.
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released; executeBindings is queued rather than called here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work.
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
        // No observable fields are registered, so change notifications never mark the binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag without writing to any view, since the layout binds no expressions.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x1; after
     * construction it is only touched under the lock on this binding.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
