/*
 * Holds typed references to the floating action button and the NestedScrollView of the
 * wishcare_today layout. The inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from it. Each overload
 * without a component argument hands DataBindingUtil.getDefaultComponent() to the one that takes
 * it.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.jalvizo.wishcare.R;

public abstract class WishcareTodayBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final NestedScrollView mainLayout;

  /**
   * Keeps the two views passed in by the subclass; _localFieldCount counts observed fields and is
   * 0 here.
   */
  protected WishcareTodayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, NestedScrollView mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.mainLayout = mainLayout;
  }

  @NonNull
  public static WishcareTodayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WishcareTodayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater unchanged; with attachToRoot true the inflated tree
    // is added to root.
    return ViewDataBinding.<WishcareTodayBinding>inflateInternal(inflater, R.layout.wishcare_today, root, attachToRoot, component);
  }

  @NonNull
  public static WishcareTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WishcareTodayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WishcareTodayBinding>inflateInternal(inflater, R.layout.wishcare_today, null, false, component);
  }

  public static WishcareTodayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WishcareTodayBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for views from wishcare_today; the result is cast from the binding made or found
    // for that layout.
    return (WishcareTodayBinding)bind(component, view, R.layout.wishcare_today);
  }
}
