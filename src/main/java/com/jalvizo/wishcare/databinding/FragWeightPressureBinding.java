/*
 * Declares typed references to the eight views of frag_weight_pressure and the static ways to get
 * a binding for that layout. These are a loading indicator, three LinearLayouts and four
 * TextViews. The inflate overloads without a component argument forward DataBindingUtil's default
 * component to their deprecated counterparts. Those counterparts call inflateInternal with the
 * layout id. bind looks up the binding for an already inflated view and casts it. Every field is
 * final and is set once, from arguments the subclass supplies.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FragWeightPressureBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final TextView datePressure;

  @NonNull
  public final TextView dateWeight;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout pressureLayout;

  @NonNull
  public final TextView valuePressure;

  @NonNull
  public final TextView valueWeight;

  @NonNull
  public final LinearLayout weightLayout;

  /**
   * Parameters follow the alphabetical order of the fields, not the slot order. A subclass must
   * pass its views exactly in this order, because several parameters share the TextView or
   * LinearLayout type, so a mix-up would still compile and cast without error.
   */
  protected FragWeightPressureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, TextView datePressure, TextView dateWeight,
      LinearLayout mainLayout, LinearLayout pressureLayout, TextView valuePressure,
      TextView valueWeight, LinearLayout weightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.datePressure = datePressure;
    this.dateWeight = dateWeight;
    this.mainLayout = mainLayout;
    this.pressureLayout = pressureLayout;
    this.valuePressure = valuePressure;
    this.valueWeight = valueWeight;
    this.weightLayout = weightLayout;
  }

  @NonNull
  public static FragWeightPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The three-argument form is the one to call. It supplies DataBindingUtil's default component
    // and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragWeightPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component is an untyped Object and is handed to inflateInternal unchanged, together with
    // this layout's id, the parent and the attach choice.
    return ViewDataBinding.<FragWeightPressureBinding>inflateInternal(inflater, R.layout.frag_weight_pressure, root, attachToRoot, component);
  }

  @NonNull
  public static FragWeightPressureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragWeightPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view comes back detached and the caller
    // must place it.
    return ViewDataBinding.<FragWeightPressureBinding>inflateInternal(inflater, R.layout.frag_weight_pressure, null, false, component);
  }

  public static FragWeightPressureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragWeightPressureBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view inflated from frag_weight_pressure. The binding found for that layout id is
    // cast to this type.
    return (FragWeightPressureBinding)bind(component, view, R.layout.frag_weight_pressure);
  }
}
