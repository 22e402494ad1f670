/*
 * Abstract binding type for the frag_shop_ad_menu layout, holding its ImageSlider and its root
 * LinearLayout as final fields. The inflate methods create views from that layout, and the bind
 * methods wrap a view already inflated from it. All paths go through ViewDataBinding, which builds
 * the concrete subclass and fills the fields once via the protected constructor. Overloads without
 * a component use DataBindingUtil's default component.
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

public abstract class FragShopAdMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final LinearLayout mainLayout;

  protected FragShopAdMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageSlider imageSlider, LinearLayout mainLayout) {
    // Passes on the observable field count; the concrete subclass gives 0, so nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSlider = imageSlider;
    this.mainLayout = mainLayout;
  }

  @NonNull
  public static FragShopAdMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters and the returned view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragShopAdMenuBinding>inflateInternal(inflater, R.layout.frag_shop_ad_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragShopAdMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false means the root is returned detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragShopAdMenuBinding>inflateInternal(inflater, R.layout.frag_shop_ad_menu, null, false, component);
  }

  public static FragShopAdMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragShopAdMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of frag_shop_ad_menu; the returned binding is cast to this type.
    return (FragShopAdMenuBinding)bind(component, view, R.layout.frag_shop_ad_menu);
  }
}
