/*
 * Gives typed access to five views of its layout: a loading indicator, a FrameLayout, the root
 * LinearLayout, a TextView and an AdvancedWebView. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout resource, and both bind overloads end in
 * ViewDataBinding.bind. All entry points therefore produce this layout's binding, with views
 * supplied by the subclass through the protected constructor. No bindable variable is declared, so
 * the public fields are the only way to reach the views.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;

public abstract class FragCoupangBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final FrameLayout commentNoLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final AdvancedWebView web;

  /**
   * Assigns each final field once. The subclass passes 0 for _localFieldCount because no
   * observable object is registered.
   */
  protected FragCoupangBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, FrameLayout commentNoLayout,
      LinearLayout mainLayout, TextView txMore, AdvancedWebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.commentNoLayout = commentNoLayout;
    this.mainLayout = mainLayout;
    this.txMore = txMore;
    this.web = web;
  }

  /**
   * Forwards to the four-argument form with the default binding component. The view joins root
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragCoupangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCoupangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragCoupangBinding>inflateInternal(inflater, R.layout.frag_coupang, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attach, so the root element's layout parameters are not
   * applied against any container.
   */
  @NonNull
  public static FragCoupangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCoupangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragCoupangBinding>inflateInternal(inflater, R.layout.frag_coupang, null, false, component);
  }

  /**
   * Uses the default binding component. The view must come from this layout for the cast in the
   * two-argument form to succeed.
   */
  public static FragCoupangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCoupangBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragCoupangBinding)bind(component, view, R.layout.frag_coupang);
  }
}
