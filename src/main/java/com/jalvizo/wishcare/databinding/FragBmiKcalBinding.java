/*
 * Gives typed access to seven views of the frag_bmi_kcal layout: a loading indicator, the root
 * LinearLayout and five TextViews. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.frag_bmi_kcal, and both bind overloads end in ViewDataBinding.bind with the same
 * resource. The subclass hands the view references to the protected constructor. No bindable
 * variable is declared, so nothing in this class writes to the TextViews.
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

public abstract class FragBmiKcalBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final TextView valueBmi;

  @NonNull
  public final TextView valueInfo;

  @NonNull
  public final TextView valueKcal;

  @NonNull
  public final TextView valueWeight;

  /**
   * Each view reference is stored once in a final field. _localFieldCount tells the base class how
   * many observable slots to reserve, and the subclass passes 0 because nothing here is observed.
   */
  protected FragBmiKcalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, LinearLayout mainLayout, TextView txMore,
      TextView valueBmi, TextView valueInfo, TextView valueKcal, TextView valueWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.mainLayout = mainLayout;
    this.txMore = txMore;
    this.valueBmi = valueBmi;
    this.valueInfo = valueInfo;
    this.valueKcal = valueKcal;
    this.valueWeight = valueWeight;
  }

  /**
   * Forwards to the four-argument form with the default binding component. The inflated view is
   * added to root only when attachToRoot is true.
   */
  @NonNull
  public static FragBmiKcalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragBmiKcalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragBmiKcalBinding>inflateInternal(inflater, R.layout.frag_bmi_kcal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the root element's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static FragBmiKcalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragBmiKcalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragBmiKcalBinding>inflateInternal(inflater, R.layout.frag_bmi_kcal, null, false, component);
  }

  /**
   * Wraps a view already inflated from frag_bmi_kcal. The cast in the two-argument form assumes
   * the view came from that layout.
   */
  public static FragBmiKcalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragBmiKcalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragBmiKcalBinding)bind(component, view, R.layout.frag_bmi_kcal);
  }
}
