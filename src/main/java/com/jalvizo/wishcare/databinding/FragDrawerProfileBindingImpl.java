/*
 * Binds a ClsProfile to the drawer header. The image view gets the profile's imgUrl and the
 * nickname TextView gets its nickName. setProfile and onFieldChange only set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits under the lock and
 * refreshes only the views whose bits are set. Registration slot 0 observes the profile, so a
 * change reported by the profile itself re-enters through onFieldChange.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class FragDrawerProfileBindingImpl extends FragDrawerProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two views that no expression touches need id entries. The root and the two
        // expression targets are found by their binding tags in slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fb_profile, 3);
        sViewsWithIds.put(R.id.profile_balloon, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragDrawerProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots covers the root, the image view, the nickname view and the two ids mapped
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragDrawerProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (mehdi.sakout.fancybuttons.FancyButton) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The root RelativeLayout has no public field, so it is kept privately to clear its
        // mapping tag.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myprofileImage.setTag(null);
        this.profileNickname.setTag(null);
        setRootTag(root);
        // Sets the 0x8 bit, so the first pass evaluates both expressions even before any profile
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the flag reserved for a full refresh; both masks used in executeBindings
                // include it.
                mDirtyFlags = 0x8L;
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
        // 9 is the binding id of the "profile" variable
        if (9 == variableId) {
            setProfile((com.jalvizo.wishcare.ClsProfile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable com.jalvizo.wishcare.ClsProfile Profile) {
        // Moves the slot 0 listener from the previous profile to this one, so that changes from
        // the old object no longer trigger a rebind.
        updateRegistration(0, Profile);
        this.mProfile = Profile;
        synchronized(this) {
            // 0x1 covers the whole profile, so the next pass rereads both imgUrl and nickName.
            mDirtyFlags |= 0x1L;
        }
        // 9 is the same profile binding id checked in setVariable, so observers of this binding
        // learn the variable changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((com.jalvizo.wishcare.ClsProfile) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole object changed and sets 0x1, 4 sets the imgUrl bit 0x2, and 8 sets
     * the nickName bit 0x4. Returning true asks the base class to schedule a rebind.
     */
    private boolean onChangeProfile(com.jalvizo.wishcare.ClsProfile Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during the pass sets
            // fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileNickName = null;
        com.jalvizo.wishcare.ClsProfile profile = mProfile;
        java.lang.String profileImgUrl = null;

        // 0xf is the union of all four flags, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8, which leaves out the imgUrl bit. For example, dirtyFlags 0x2
            // gives 0x2 & 0xd = 0, so only the image is refreshed.
            if ((dirtyFlags & 0xdL) != 0) {
                if (profile != null) {
                    // read Profile.nickName
                    profileNickName = profile.getNickName();
                }
            }
            // 0xb is 0x1|0x2|0x8, which leaves out the nickName bit.
            if ((dirtyFlags & 0xbL) != 0) {
                if (profile != null) {
                    // read Profile.imgUrl
                    profileImgUrl = profile.getImgUrl();
                }
            }
        }
        // A null profile leaves profileImgUrl null, and that null is still passed to bindImageUrl.
        if ((dirtyFlags & 0xbL) != 0) {
            com.jalvizo.wishcare.FragDrawerProfile.bindImageUrl(this.myprofileImage, profileImgUrl);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Both the standard text adapter and the fragment's own adapter receive the same
            // nickname, in this order.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileNickname, profileNickName);
            com.jalvizo.wishcare.FragDrawerProfile.bindSetTextNickName(this.profileNickname, profileNickName);
        }
    }
    /**
     * Every bit starts set, so hasPendingBindings is true until the first pass clears the flags.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): profile.imgUrl
        flag 2 (0x4L): profile.nickName
        flag 3 (0x8L): null
    flag mapping end*/
}
