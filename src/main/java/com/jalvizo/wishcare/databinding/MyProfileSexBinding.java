/*
 * Holds final, typed references to the views of the my_profile_sex layout and offers static ways
 * to get an instance, either by inflating that layout or by attaching to a view already inflated
 * from it. Every factory ends in inflateInternal or the library's bind with
 * R.layout.my_profile_sex. The overloads without a component argument fill in DataBindingUtil's
 * default component. A subclass supplies the views, already looked up, through the constructor,
 * which stores each one once.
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

public abstract class MyProfileSexBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final FancyButton fbSave;

  @NonNull
  public final RadioButton radioSex1;

  @NonNull
  public final RadioButton radioSex2;

  @NonNull
  public final SegmentedGroup segmentedgropsex;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Parameters follow the field names in alphabetical order, and a subclass must pass its views in
   * exactly this order. The two radio buttons share a type, so passing them the other way round
   * still compiles but swaps the fields.
   */
  protected MyProfileSexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, FancyButton fbSave, RadioButton radioSex1,
      RadioButton radioSex2, SegmentedGroup segmentedgropsex, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.fbSave = fbSave;
    this.radioSex1 = radioSex1;
    this.radioSex2 = radioSex2;
    this.segmentedgropsex = segmentedgropsex;
    this.toolBar = toolBar;
  }

  @NonNull
  public static MyProfileSexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; the four-argument form below
    // does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileSexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyProfileSexBinding>inflateInternal(inflater, R.layout.my_profile_sex, root, attachToRoot, component);
  }

  @NonNull
  public static MyProfileSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileSexBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<MyProfileSexBinding>inflateInternal(inflater, R.layout.my_profile_sex, null, false, component);
  }

  public static MyProfileSexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyProfileSexBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on the view having been inflated from R.layout.my_profile_sex.
    return (MyProfileSexBinding)bind(component, view, R.layout.my_profile_sex);
  }
}
