/*
 * Gives callers final, typed references to the views of the my_profile_type_activity layout,
 * filled once by the constructor, together with static factories that produce an instance.
 * Inflation goes through inflateInternal with that layout id and either the caller's component or
 * DataBindingUtil's default. Attaching to an existing view goes through the library's bind with
 * the same id, and the result is cast to this type. Callers get instances only from these
 * factories or from a subclass, since the constructor is protected.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import info.hoang8f.android.segmented.SegmentedGroup;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class MyProfileTypeActivityBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final FancyButton fbSave;

  @NonNull
  public final SegmentedGroup segmentedgropsex;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final RadioButton typeActivity1;

  @NonNull
  public final RadioButton typeActivity2;

  @NonNull
  public final RadioButton typeActivity3;

  /**
   * Arguments arrive in alphabetical order of field name, not in layout order, so the three radio
   * buttons come last. Because those three share a type, passing them out of order still compiles
   * but crosses the fields, which then point at the wrong choices.
   */
  protected MyProfileTypeActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AVLoadingIndicatorView avloadingIndicatorView, FancyButton fbSave,
      SegmentedGroup segmentedgropsex, Toolbar toolBar, RadioButton typeActivity1,
      RadioButton typeActivity2, RadioButton typeActivity3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.fbSave = fbSave;
    this.segmentedgropsex = segmentedgropsex;
    this.toolBar = toolBar;
    this.typeActivity1 = typeActivity1;
    this.typeActivity2 = typeActivity2;
    this.typeActivity3 = typeActivity3;
  }

  @NonNull
  public static MyProfileTypeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one; the four-argument form below does
    // the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileTypeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the new layout is added to root. Otherwise root, when given, only
    // supplies layout parameters.
    return ViewDataBinding.<MyProfileTypeActivityBinding>inflateInternal(inflater, R.layout.my_profile_type_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MyProfileTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileTypeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false means the returned root has no parent until the caller adds it
    // somewhere.
    return ViewDataBinding.<MyProfileTypeActivityBinding>inflateInternal(inflater, R.layout.my_profile_type_activity, null, false, component);
  }

  public static MyProfileTypeActivityBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyProfileTypeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (MyProfileTypeActivityBinding)bind(component, view, R.layout.my_profile_type_activity);
  }
}
