/*
 * Exposes final, typed references to the views of the my_profile_type_diabetes layout. These
 * include a group of five radio buttons, a section with a text field, a clear icon, a text view
 * and a check box, and the save button, toolbar and loading indicator. Static factories produce
 * instances either by inflating R.layout.my_profile_type_diabetes through inflateInternal or by
 * attaching to a view already inflated from it through the library's bind. The forms that take no
 * component use DataBindingUtil's default component. A subclass looks up the views and hands them
 * in through the protected constructor, which assigns each field once.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import info.hoang8f.android.segmented.SegmentedGroup;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class MyProfileTypeDiabetesBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final TextView babyday;

  @NonNull
  public final LinearLayout babyinfo;

  @NonNull
  public final EditText babyname;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final FancyButton fbSave;

  @NonNull
  public final SegmentedGroup segmentedgropsex;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final RadioButton typeDiabetes1;

  @NonNull
  public final RadioButton typeDiabetes2;

  @NonNull
  public final RadioButton typeDiabetes3;

  @NonNull
  public final RadioButton typeDiabetes4;

  @NonNull
  public final RadioButton typeDiabetes5;

  /**
   * The fourteen views come in alphabetical order of field name, which differs from their order in
   * the layout. The five radio buttons share one type, so misordering them compiles silently and
   * leaves each field pointing at another choice. A subclass must therefore pass its slots in
   * exactly this sequence.
   */
  protected MyProfileTypeDiabetesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AVLoadingIndicatorView avloadingIndicatorView, TextView babyday,
      LinearLayout babyinfo, EditText babyname, CheckBox checkbox, ImageView clear,
      FancyButton fbSave, SegmentedGroup segmentedgropsex, Toolbar toolBar,
      RadioButton typeDiabetes1, RadioButton typeDiabetes2, RadioButton typeDiabetes3,
      RadioButton typeDiabetes4, RadioButton typeDiabetes5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.babyday = babyday;
    this.babyinfo = babyinfo;
    this.babyname = babyname;
    this.checkbox = checkbox;
    this.clear = clear;
    this.fbSave = fbSave;
    this.segmentedgropsex = segmentedgropsex;
    this.toolBar = toolBar;
    this.typeDiabetes1 = typeDiabetes1;
    this.typeDiabetes2 = typeDiabetes2;
    this.typeDiabetes3 = typeDiabetes3;
    this.typeDiabetes4 = typeDiabetes4;
    this.typeDiabetes5 = typeDiabetes5;
  }

  @NonNull
  public static MyProfileTypeDiabetesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument form below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileTypeDiabetesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot set to true, the inflated layout is added to root. Otherwise root, if
    // present, only lends layout parameters.
    return ViewDataBinding.<MyProfileTypeDiabetesBinding>inflateInternal(inflater, R.layout.my_profile_type_diabetes, root, attachToRoot, component);
  }

  @NonNull
  public static MyProfileTypeDiabetesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent, which the two-argument form below does with the
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyProfileTypeDiabetesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root in a hierarchy.
    return ViewDataBinding.<MyProfileTypeDiabetesBinding>inflateInternal(inflater, R.layout.my_profile_type_diabetes, null, false, component);
  }

  public static MyProfileTypeDiabetesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyProfileTypeDiabetesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a my_profile_type_diabetes layout.
    return (MyProfileTypeDiabetesBinding)bind(component, view, R.layout.my_profile_type_diabetes);
  }
}
