/*
 * Holds final, typed references to the views of the my_profile_withdrawal layout: a check box, a
 * button, a toolbar and a loading indicator. It also offers static factories that give back an
 * instance. Inflating goes through inflateInternal with R.layout.my_profile_withdrawal, and
 * attaching to an existing view goes through the library's bind with the same id. Overloads
 * without a component fill in DataBindingUtil's default.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class MyProfileWithdrawalBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final FancyButton fbOut;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Parameters follow alphabetical field order, and a subclass must pass its views in that order.
   * Each view here has a different type, so a misordered call fails to compile instead of swapping
   * fields.
   */
  protected MyProfileWithdrawalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, CheckBox cbCheck, FancyButton fbOut,
      Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.cbCheck = cbCheck;
    this.fbOut = fbOut;
    this.toolBar = toolBar;
  }

  @NonNull
  public static MyProfileWithdrawalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileWithdrawalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the result is added to root. Otherwise root, if given, only
    // provides layout parameters.
    return ViewDataBinding.<MyProfileWithdrawalBinding>inflateInternal(inflater, R.layout.my_profile_withdrawal, root, attachToRoot, component);
  }

  @NonNull
  public static MyProfileWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileWithdrawalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a root with no parent; the caller must add it to a hierarchy.
    return ViewDataBinding.<MyProfileWithdrawalBinding>inflateInternal(inflater, R.layout.my_profile_withdrawal, null, false, component);
  }

  public static MyProfileWithdrawalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyProfileWithdrawalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.my_profile_withdrawal.
    return (MyProfileWithdrawalBinding)bind(component, view, R.layout.my_profile_withdrawal);
  }
}
