/*
 * Holds direct references to the views of the my_profile layout, plus one bindable ClsProfile. The
 * views include a loading indicator, a circular image, a toolbar view, and text views paired with
 * their row layouts. The static inflate and bind overloads supply the default binding component
 * when none is given and pass R.layout.my_profile to the base class, which returns the binding for
 * that layout. The profile is written by a subclass's setProfile and read back through getProfile.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.ClsProfile;
import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract because setProfile, the only public way to change mProfile, is supplied by a subclass.
 */
public abstract class MyProfileBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final TextView myprofileActivity;

  @NonNull
  public final TextView myprofileHeight;

  @NonNull
  public final LinearLayout myprofileHeightLayout;

  @NonNull
  public final CircleImageView myprofileImage;

  @NonNull
  public final TextView myprofileNickname;

  @NonNull
  public final LinearLayout myprofileNicknameLayout;

  @NonNull
  public final TextView myprofileSex;

  @NonNull
  public final LinearLayout myprofileSexLayout;

  @NonNull
  public final LinearLayout myprofileTypeActivityLayout;

  @NonNull
  public final TextView myprofileTypeDiabetes;

  @NonNull
  public final LinearLayout myprofileTypeDiabetesLayout;

  @NonNull
  public final TextView myprofileUid;

  @NonNull
  public final LinearLayout myprofileWithdrawalLayout;

  @NonNull
  public final TextView myprofileYearBirth;

  @NonNull
  public final LinearLayout myprofileYearBirthLayout;

  @NonNull
  public final TextView myprofileYearOutbreak;

  @NonNull
  public final LinearLayout myprofileYearOutbreakLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View toolBar;

  @Bindable
  protected ClsProfile mProfile;

  /**
   * The view arguments are stored into the fields of the same names; _localFieldCount goes to the
   * base class to size its table of observed fields.
   */
  protected MyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, TextView myprofileActivity,
      TextView myprofileHeight, LinearLayout myprofileHeightLayout,
      CircleImageView myprofileImage, TextView myprofileNickname,
      LinearLayout myprofileNicknameLayout, TextView myprofileSex, LinearLayout myprofileSexLayout,
      LinearLayout myprofileTypeActivityLayout, TextView myprofileTypeDiabetes,
      LinearLayout myprofileTypeDiabetesLayout, TextView myprofileUid,
      LinearLayout myprofileWithdrawalLayout, TextView myprofileYearBirth,
      LinearLayout myprofileYearBirthLayout, TextView myprofileYearOutbreak,
      LinearLayout myprofileYearOutbreakLayout, View toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.myprofileActivity = myprofileActivity;
    this.myprofileHeight = myprofileHeight;
    this.myprofileHeightLayout = myprofileHeightLayout;
    this.myprofileImage = myprofileImage;
    this.myprofileNickname = myprofileNickname;
    this.myprofileNicknameLayout = myprofileNicknameLayout;
    this.myprofileSex = myprofileSex;
    this.myprofileSexLayout = myprofileSexLayout;
    this.myprofileTypeActivityLayout = myprofileTypeActivityLayout;
    this.myprofileTypeDiabetes = myprofileTypeDiabetes;
    this.myprofileTypeDiabetesLayout = myprofileTypeDiabetesLayout;
    this.myprofileUid = myprofileUid;
    this.myprofileWithdrawalLayout = myprofileWithdrawalLayout;
    this.myprofileYearBirth = myprofileYearBirth;
    this.myprofileYearBirthLayout = myprofileYearBirthLayout;
    this.myprofileYearOutbreak = myprofileYearOutbreak;
    this.myprofileYearOutbreakLayout = myprofileYearOutbreakLayout;
    this.toolBar = toolBar;
  }

  /**
   * Implementations store the profile; the annotation allows null.
   */
  public abstract void setProfile(@Nullable ClsProfile Profile);

  @Nullable
  public ClsProfile getProfile() {
    return mProfile;
  }

  /**
   * With attachToRoot true the new hierarchy is added to root; when root is given, its layout
   * parameters are applied either way.
   */
  @NonNull
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the component unchanged along with this layout's resource id.
    return ViewDataBinding.<MyProfileBinding>inflateInternal(inflater, R.layout.my_profile, root, attachToRoot, component);
  }

  @NonNull
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor given a parent's layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyProfileBinding>inflateInternal(inflater, R.layout.my_profile, null, false, component);
  }

  /**
   * Binds to a view already inflated from my_profile, using the default component.
   */
  public static MyProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding, which is cast to this type.
    return (MyProfileBinding)bind(component, view, R.layout.my_profile);
  }
}
