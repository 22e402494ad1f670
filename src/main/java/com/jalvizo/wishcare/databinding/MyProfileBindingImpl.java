/*
 * Keeps the profile screen's views in step with one ClsProfile object. setProfile, or setVariable
 * with id 9, registers the object in observer slot 0 and marks it dirty. After that, each property
 * change reported for it arrives through onFieldChange and onChangeProfile, which set one bit per
 * property in mDirtyFlags. requestRebind leads to executeBindings, which takes and clears the
 * flags under the lock. It reads only the getters whose bits are set and hands each value to
 * TextViewBindingAdapter or to a static MyProfile helper for its view. Bit 10, set by
 * invalidateAll, forces every view to be rewritten.
 */
package com.jalvizo.wishcare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public class MyProfileBindingImpl extends MyProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids 10 to 19 are views used only as references. Slots 0 to 9 hold the root and the nine
        // views that receive values; mapBindings finds these without an id, and the constructor
        // clears their tags afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 10);
        sViewsWithIds.put(R.id.myprofile_nickname_layout, 11);
        sViewsWithIds.put(R.id.myprofile_sex_layout, 12);
        sViewsWithIds.put(R.id.myprofile_year_birth_layout, 13);
        sViewsWithIds.put(R.id.myprofile_type_diabetes_layout, 14);
        sViewsWithIds.put(R.id.myprofile_year_outbreak_layout, 15);
        sViewsWithIds.put(R.id.myprofile_height_layout, 16);
        sViewsWithIds.put(R.id.myprofile_type_activity_layout, 17);
        sViewsWithIds.put(R.id.myprofile_withdrawal_layout, 18);
        sViewsWithIds.put(R.id.avloadingIndicatorView, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root, nine bound views and ten id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private MyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-object slot in the base class, and setProfile registers
        // the profile in it as slot 0.
        super(bindingComponent, root, 1
            , (com.wang.avi.AVLoadingIndicatorView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[10]
            );
        // The root is kept privately because no superclass field exposes it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myprofileImage.setTag(null);
        this.myprofileNickname.setTag(null);
        this.myprofileUid.setTag(null);
        this.myprofileSex.setTag(null);
        this.myprofileYearBirth.setTag(null);
        this.myprofileTypeDiabetes.setTag(null);
        this.myprofileYearOutbreak.setTag(null);
        this.myprofileHeight.setTag(null);
        this.myprofileActivity.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is bit 10. Every mask in executeBindings includes it, so all nine views
                // are rewritten even when the profile has not changed. It also replaces the
                // all-ones start value.
                mDirtyFlags = 0x400L;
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
        // 9 is the binding id of profile
        if (9 == variableId) {
            setProfile((com.jalvizo.wishcare.ClsProfile) variable);
        }
        else {
            // Any other id leaves the binding untouched and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable com.jalvizo.wishcare.ClsProfile Profile) {
        // The profile is registered before it is stored, which points the listener in slot 0 at
        // the new object. That slot is the one onFieldChange answers to with case 0.
        updateRegistration(0, Profile);
        this.mProfile = Profile;
        synchronized(this) {
            // Bit 0 is part of every mask in executeBindings, so a newly set profile refreshes all
            // nine views at once.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the profile variable changed, then schedules the
        // pass that writes the views.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other local id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((com.jalvizo.wishcare.ClsProfile) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the observed profile into its dirty bit, following the flag
     * mapping at the end of the class. For example, fieldId 8 sets 0x4, which only the nickName
     * mask 0x405 tests, so only that TextView is rewritten. fieldId 0 sets bit 0 and refreshes
     * everything. Unknown ids set no bit and return false.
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
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being written then sets fresh bits for the next pass instead of being erased by this
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The profile is read once into a local, so every getter below uses the same object even
        // if setProfile runs meanwhile. A null profile leaves all nine strings null, and those
        // nulls are still passed to the views.
        com.jalvizo.wishcare.ClsProfile profile = mProfile;
        java.lang.String profileImgUrl = null;
        java.lang.String profileNickName = null;
        java.lang.String profileUid = null;
        java.lang.String profileSex = null;
        java.lang.String profileYearBirth = null;
        java.lang.String profileTypeDiabets = null;
        java.lang.String profileYearOutbreak = null;
        java.lang.String profileHeight = null;
        java.lang.String profileActivity = null;

        // 0x7ff covers bits 0 to 10, so this guard skips every read when nothing is dirty. Each
        // inner mask combines bit 0, bit 10 and one property bit. For example, 0x403 is 0x400 |
        // 0x2 | 0x1 for imgUrl.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x403L) != 0) {
                if (profile != null) {
                    // read profile.imgUrl
                    profileImgUrl = profile.getImgUrl();
                }
            }
            if ((dirtyFlags & 0x405L) != 0) {
                if (profile != null) {
                    // read profile.nickName
                    profileNickName = profile.getNickName();
                }
            }
            if ((dirtyFlags & 0x409L) != 0) {
                if (profile != null) {
                    // read profile.uid
                    profileUid = profile.getUid();
                }
            }
            if ((dirtyFlags & 0x411L) != 0) {
                if (profile != null) {
                    // read profile.sex
                    profileSex = profile.getSex();
                }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                if (profile != null) {
                    // read profile.yearBirth
                    profileYearBirth = profile.getYearBirth();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                if (profile != null) {
                    // read profile.typeDiabets
                    profileTypeDiabets = profile.getTypeDiabets();
                }
            }
            if ((dirtyFlags & 0x481L) != 0) {
                if (profile != null) {
                    // read profile.yearOutbreak
                    profileYearOutbreak = profile.getYearOutbreak();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                if (profile != null) {
                    // read profile.height
                    profileHeight = profile.getHeight();
                }
            }
            if ((dirtyFlags & 0x601L) != 0) {
                if (profile != null) {
                    // read profile.activity
                    profileActivity = profile.getActivity();
                }
            }
        }
        if ((dirtyFlags & 0x403L) != 0) {
            // The image goes to a static MyProfile helper rather than a text adapter, and the
            // helper receives null when there is no profile or URL.
            com.jalvizo.wishcare.MyProfile.loadImage(this.myprofileImage, profileImgUrl);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myprofileNickname, profileNickName);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myprofileUid, profileUid);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            // From sex onward, each field calls two helpers with the same value, one writing the
            // text and one setting its color. Both depend on the same dirty bit, so they always
            // update together.
            com.jalvizo.wishcare.MyProfile.setText(this.myprofileSex, profileSex);
            com.jalvizo.wishcare.MyProfile.bindTextColorSetting(this.myprofileSex, profileSex);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            com.jalvizo.wishcare.MyProfile.bindYearBirth(this.myprofileYearBirth, profileYearBirth);
            com.jalvizo.wishcare.MyProfile.bindTextColorSetting(this.myprofileYearBirth, profileYearBirth);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            com.jalvizo.wishcare.MyProfile.bindType(this.myprofileTypeDiabetes, profileTypeDiabets);
            com.jalvizo.wishcare.MyProfile.bindTextColorSetting(this.myprofileTypeDiabetes, profileTypeDiabets);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            com.jalvizo.wishcare.MyProfile.bindYearOutbreak(this.myprofileYearOutbreak, profileYearOutbreak);
            com.jalvizo.wishcare.MyProfile.bindTextColorSetting(this.myprofileYearOutbreak, profileYearOutbreak);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            com.jalvizo.wishcare.MyProfile.bindHeight(this.myprofileHeight, profileHeight);
            com.jalvizo.wishcare.MyProfile.bindTextColorSetting(this.myprofileHeight, profileHeight);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            com.jalvizo.wishcare.MyProfile.bindActivity(this.myprofileActivity, profileActivity);
            com.jalvizo.wishcare.MyProfile.bindTextColorSetting(this.myprofileActivity, profileActivity);
        }
    }
    /**
     * Starts with every bit set, but the invalidateAll call in the constructor narrows it to 0x400
     * before any pass runs. The table below names each bit's source.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): profile.imgUrl
        flag 2 (0x4L): profile.nickName
        flag 3 (0x8L): profile.uid
        flag 4 (0x10L): profile.sex
        flag 5 (0x20L): profile.yearBirth
        flag 6 (0x40L): profile.typeDiabets
        flag 7 (0x80L): profile.yearOutbreak
        flag 8 (0x100L): profile.height
        flag 9 (0x200L): profile.activity
        flag 10 (0x400L): null
    flag mapping end*/
}
