/*
 * Binds the login_kakao layout so that two text views follow the current FirebaseUser. A long bit
 * set, mDirtyFlags, records what changed: setCurrentUser sets bit 0x1 and invalidateAll sets bit
 * 0x2, and each of them schedules a rebind through the base class. executeBindings later takes and
 * clears the bits under the object's lock, then rewrites both text views if either bit was set.
 * The constructor ends with invalidateAll so the views are filled on the first pass even before
 * any user is set.
 */
package com.jalvizo.wishcare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class LoginKakaoBindingImpl extends LoginKakaoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array given to the constructor; slots 0 to
        // 2 are absent because the root, emailText and displayNameText are found through their
        // binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_main, 3);
        sViewsWithIds.put(R.id.login_framelayout, 4);
        sViewsWithIds.put(R.id.login_button, 5);
        sViewsWithIds.put(R.id.login_layout, 6);
        sViewsWithIds.put(R.id.termsnpolicy, 7);
        sViewsWithIds.put(R.id.cb_all, 8);
        sViewsWithIds.put(R.id.terms, 9);
        sViewsWithIds.put(R.id.cb_01, 10);
        sViewsWithIds.put(R.id.policy, 11);
        sViewsWithIds.put(R.id.cb_02, 12);
        sViewsWithIds.put(R.id.logged_in_view, 13);
        sViewsWithIds.put(R.id.label_email, 14);
        sViewsWithIds.put(R.id.label_display_name, 15);
        sViewsWithIds.put(R.id.label_profile_picture, 16);
        sViewsWithIds.put(R.id.textlogo, 17);
        sViewsWithIds.put(R.id.animation_view, 18);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 19);
    }
    /**
     * Root FrameLayout from slot 0, kept so its binding tag can be cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LoginKakaoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, one more than the highest slot index, 19, used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LoginKakaoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed first means no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[18]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[19]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[17]
            );
        // Clears the tags the binding used to locate these views.
        this.displayNameText.setTag(null);
        this.emailText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: bit 0x2 alone forces a full rebind, since
                // executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the field starts
            // with every bit set and invalidateAll leaves 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the binding id of currentUser
        if (2 == variableId) {
            // The cast throws ClassCastException if the value is not a FirebaseUser; any other id
            // returns false, telling the caller the variable does not belong to this layout.
            setCurrentUser((com.google.firebase.auth.FirebaseUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentUser(@Nullable com.google.firebase.auth.FirebaseUser CurrentUser) {
        this.mCurrentUser = CurrentUser;
        synchronized(this) {
            // Set under the same lock that executeBindings uses, so a change made while bindings
            // run is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property id 2 changed, then requests the rebind
        // that applies it.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Example: after setCurrentUser the local copy is 0x1, and 0x1 & 0x3 is non-zero, so
            // both text views are updated; with no bits set, nothing is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String displayNameMCurrentUserDisplayName = null;
        java.lang.String emailTextMCurrentUserUid = null;
        // Read into a local once so both getters see the same user even if the field is replaced
        // meanwhile.
        com.google.firebase.auth.FirebaseUser mCurrentUser = this.mCurrentUser;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user both strings stay null, so both text views get null text, which
                // clears any earlier name and uid.
                if (mCurrentUser != null) {
                    // read mCurrentUser.uid
                    emailTextMCurrentUserUid = mCurrentUser.getUid();
                    // read mCurrentUser.displayName
                    displayNameMCurrentUserDisplayName = mCurrentUser.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameText, displayNameMCurrentUserDisplayName);
            // The view named emailText receives the user's uid, not an e-mail address.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, emailTextMCurrentUserUid);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentUser
        flag 1 (0x2L): null
    flag mapping end*/
}
