/*
 * Gives typed access to four views of the frag_drawer_profile layout and holds one bindable
 * ClsProfile. The profile is stored in mProfile, and the concrete subclass sets it through
 * setProfile and reads it back while binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.frag_drawer_profile, and both bind overloads end
 * in ViewDataBinding.bind with the same resource.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.ClsProfile;
import com.jalvizo.wishcare.R;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class FragDrawerProfileBinding extends ViewDataBinding {
  @NonNull
  public final FancyButton fbProfile;

  @NonNull
  public final CircleImageView myprofileImage;

  @NonNull
  public final ImageView profileBalloon;

  @NonNull
  public final TextView profileNickname;

  /**
   * Written only by the subclass's setProfile and read by getProfile and the binding pass. It is
   * null until a profile is set, and stays null if null is passed.
   */
  @Bindable
  protected ClsProfile mProfile;

  /**
   * The subclass passes 1 for _localFieldCount, giving the base class one slot in which to observe
   * the profile.
   */
  protected FragDrawerProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FancyButton fbProfile, CircleImageView myprofileImage, ImageView profileBalloon,
      TextView profileNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fbProfile = fbProfile;
    this.myprofileImage = myprofileImage;
    this.profileBalloon = profileBalloon;
    this.profileNickname = profileNickname;
  }

  /**
   * The subclass both stores the value and schedules a rebind, so setting mProfile directly would
   * leave the views stale.
   */
  public abstract void setProfile(@Nullable ClsProfile profile);

  /**
   * Returns the last value given to setProfile, or null if none was given.
   */
  @Nullable
  public ClsProfile getProfile() {
    return mProfile;
  }

  /**
   * Forwards to the four-argument form with the default component. The view joins root only when
   * attachToRoot is true.
   */
  @NonNull
  public static FragDrawerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDrawerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragDrawerProfileBinding>inflateInternal(inflater, R.layout.frag_drawer_profile, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent or attach; the profile must still be set before the views show any
   * data.
   */
  @NonNull
  public static FragDrawerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDrawerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragDrawerProfileBinding>inflateInternal(inflater, R.layout.frag_drawer_profile, null, false, component);
  }

  /**
   * Wraps a view already inflated from frag_drawer_profile. The cast fails for a view from another
   * layout.
   */
  public static FragDrawerProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragDrawerProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragDrawerProfileBinding)bind(component, view, R.layout.frag_drawer_profile);
  }
}
