/*
 * Abstract binding type for the frag_shop_coupang layout, exposing its root LinearLayout, a
 * RecyclerView and two TextViews, txMore and txTitle, as final fields. Static inflate methods
 * create views from that layout, and bind methods wrap a view already inflated from it. Both
 * delegate to ViewDataBinding, which builds the concrete subclass and assigns the fields once
 * through the protected constructor. The overloads without a component pass DataBindingUtil's
 * default component, and those with one are deprecated.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.wishcare.R;

public abstract class FragShopCoupangBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final TextView txTitle;

  protected FragShopCoupangBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainLayout, RecyclerView recyclerview, TextView txMore, TextView txTitle) {
    // The base class gets the number of observable local fields to track; the concrete subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.recyclerview = recyclerview;
    this.txMore = txMore;
    this.txTitle = txTitle;
  }

  @NonNull
  public static FragShopCoupangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent gives layout parameters, and the new root is added to it only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopCoupangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragShopCoupangBinding>inflateInternal(inflater, R.layout.frag_shop_coupang, root, attachToRoot, component);
  }

  @NonNull
  public static FragShopCoupangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopCoupangBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the root comes back detached and without parent
    // layout parameters.
    return ViewDataBinding.<FragShopCoupangBinding>inflateInternal(inflater, R.layout.frag_shop_coupang, null, false, component);
  }

  public static FragShopCoupangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragShopCoupangBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of frag_shop_coupang; the base method's result is cast to this
    // type.
    return (FragShopCoupangBinding)bind(component, view, R.layout.frag_shop_coupang);
  }
}
