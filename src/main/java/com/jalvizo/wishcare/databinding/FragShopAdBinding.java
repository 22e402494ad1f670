/*
 * Gives typed access to three views of the frag_shop_ad layout: two LinearLayouts and an
 * ImageSlider. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.frag_shop_ad, and both bind overloads end in ViewDataBinding.bind with the same
 * resource. No bindable variable is declared, so the slider's content is not set here.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.denzcoskun.imageslider.ImageSlider;
import com.jalvizo.wishcare.R;

public abstract class FragShopAdBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Assigns each view once. _localFieldCount sizes the base class's table of observed objects.
   */
  protected FragShopAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, ImageSlider imageSlider, LinearLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.imageSlider = imageSlider;
    this.mainLayout = mainLayout;
  }

  /**
   * Forwards to the four-argument form with the default binding component. The view joins root
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragShopAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragShopAdBinding>inflateInternal(inflater, R.layout.frag_shop_ad, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attach.
   */
  @NonNull
  public static FragShopAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragShopAdBinding>inflateInternal(inflater, R.layout.frag_shop_ad, null, false, component);
  }

  /**
   * Wraps a view inflated from frag_shop_ad. The cast in the two-argument form requires that
   * layout.
   */
  public static FragShopAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragShopAdBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragShopAdBinding)bind(component, view, R.layout.frag_shop_ad);
  }
}
