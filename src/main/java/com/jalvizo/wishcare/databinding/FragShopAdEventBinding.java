/*
 * Abstract binding type for the frag_shop_ad_event layout, exposing its root LinearLayout, a title
 * TextView and an AdvancedWebView as final fields. The static inflate methods create views from
 * that layout, and the bind methods wrap a view already inflated from it. Both delegate to
 * ViewDataBinding, which builds the concrete subclass and fills these fields through the protected
 * constructor. Overloads without a component pass DataBindingUtil's default component.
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

import im.delight.android.webview.AdvancedWebView;

public abstract class FragShopAdEventBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView txTitle;

  @NonNull
  public final AdvancedWebView webView;

  protected FragShopAdEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainLayout, TextView txTitle, AdvancedWebView webView) {
    // The local field count tells the base class how many observable fields to track; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.txTitle = txTitle;
    this.webView = webView;
  }

  @NonNull
  public static FragShopAdEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragShopAdEventBinding>inflateInternal(inflater, R.layout.frag_shop_ad_event, root, attachToRoot, component);
  }

  @NonNull
  public static FragShopAdEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragShopAdEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a parent and stays
    // detached.
    return ViewDataBinding.<FragShopAdEventBinding>inflateInternal(inflater, R.layout.frag_shop_ad_event, null, false, component);
  }

  public static FragShopAdEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragShopAdEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from frag_shop_ad_event; the cast relies on the base method
    // returning a binding for that layout.
    return (FragShopAdEventBinding)bind(component, view, R.layout.frag_shop_ad_event);
  }
}
