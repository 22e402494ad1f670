/*
 * Concrete binding for frag_step_counter. A static table maps 22 view ids to slots in an array,
 * mapBindings walks the inflated tree to fill that array, and the private constructor casts each
 * slot into the field set by the abstract parent. The layout binds no variables or expressions, so
 * the dirty-flag methods only record that a pass is pending, and executeBindings merely clears
 * that record. Construction ends with invalidateAll, which sets the single flag and asks the
 * framework to schedule that pass.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragStepCounterBindingImpl extends FragStepCounterBinding  {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot numbers; slot 0 holds the root, so the ids start
        // at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avloadingIndicatorView, 1);
        sViewsWithIds.put(R.id.circluarprogressview0, 2);
        sViewsWithIds.put(R.id.step_counter0, 3);
        sViewsWithIds.put(R.id.circluardate0, 4);
        sViewsWithIds.put(R.id.circluarprogressview1, 5);
        sViewsWithIds.put(R.id.step_counter1, 6);
        sViewsWithIds.put(R.id.circluardate1, 7);
        sViewsWithIds.put(R.id.circluarprogressview2, 8);
        sViewsWithIds.put(R.id.step_counter2, 9);
        sViewsWithIds.put(R.id.circluardate2, 10);
        sViewsWithIds.put(R.id.circluarprogressview3, 11);
        sViewsWithIds.put(R.id.step_counter3, 12);
        sViewsWithIds.put(R.id.circluardate3, 13);
        sViewsWithIds.put(R.id.circluarprogressview4, 14);
        sViewsWithIds.put(R.id.step_counter4, 15);
        sViewsWithIds.put(R.id.circluardate4, 16);
        sViewsWithIds.put(R.id.circluarprogressview5, 17);
        sViewsWithIds.put(R.id.step_counter5, 18);
        sViewsWithIds.put(R.id.circluardate5, 19);
        sViewsWithIds.put(R.id.circluarprogressview6, 20);
        sViewsWithIds.put(R.id.step_counter6, 21);
        sViewsWithIds.put(R.id.circluardate6, 22);
    }

    public FragStepCounterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array length: slot 0 for the root plus the 22 ids in the table, so the table
        // and this number must grow together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragStepCounterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, then the slots in the parent's parameter order; for example,
        // circluardate0 comes from slot 4 because R.id.circluardate0 was put at 4, and mainLayout
        // comes from slot 0.
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[2]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[5]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[8]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[11]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[14]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[17]
            , (com.github.guilhe.circularprogressview.CircularProgressView) bindings[20]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            );
        // Clears the layout tag that mapBindings used to recognise the root, which leaves the
        // view's tag free.
        this.mainLayout.setTag(null);
        // Stores this binding on the root view so that a later bind or DataBindingUtil.getBinding
        // on that view returns it.
        setRootTag(root);
        // Marks a pass as pending right away, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with bit 0, the one flag listed at the end
                // of this class.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the pass is queued instead of run here.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to views; the pass only resets the flags so that hasPendingBindings
        // turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set and is then reduced to 0x1 by the constructor's invalidateAll;
     * after construction every read and write holds the lock on this binding.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
