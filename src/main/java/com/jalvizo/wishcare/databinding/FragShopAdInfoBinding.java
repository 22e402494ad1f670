/*
 * Abstract binding type for the frag_shop_ad_info layout, holding its ImageSlider, its root
 * LinearLayout and a TextView named txMore. The inflate methods build a fresh view tree from that
 * layout, and the bind methods attach to a view already built from it. Each route ends in
 * ViewDataBinding, which constructs the concrete subclass and assigns these final fields once.
 * Calls without a component fall back to DataBindingUtil's default component.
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

import com.denzcoskun.imageslider.ImageSlider;
import com.jalvizo.wishcare.R;

public abstract class FragShopAdInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView txMore;

  protected FragShopAdInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageSlider imageSlider, LinearLayout mainLayout, TextView txMore) {
    // The base class receives the count of observable local fields, which the concrete subclass
    // sets to 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSlider = imageSlider;
    this.mainLayout = mainLayout;
    this.txMore = txMore;
  }

  @NonNull
  public static FragShopAdInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent is used for layout parameters, and the new root is added to it only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragShopAdInfoBinding>inflateInternal(inflater, R.layout.frag_shop_ad_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragShopAdInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating with a null parent and false leaves the root detached, with no parent layout
    // parameters.
    return ViewDataBinding.<FragShopAdInfoBinding>inflateInternal(inflater, R.layout.frag_shop_ad_info, null, false, component);
  }

  public static FragShopAdInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragShopAdInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Only works for a view that is the root of frag_shop_ad_info; the result is cast to this
    // type.
    return (FragShopAdInfoBinding)bind(component, view, R.layout.frag_shop_ad_info);
  }
}
