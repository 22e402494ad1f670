/*
 * Exposes the four views of the frag_today_story layout as non-null fields: a FrameLayout, the
 * root LinearLayout, a TextView and an AdvancedWebView. Static methods either inflate that layout
 * or wrap an existing view. Overloads without a component take DataBindingUtil's default and
 * delegate to those that pass it on to ViewDataBinding.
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

import im.delight.android.webview.AdvancedWebView;

public abstract class FragTodayStoryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout commentNoLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView txMore;

  /**
   * Web view class from the im.delight.android.webview library; this binding only holds the
   * reference and does not configure it.
   */
  @NonNull
  public final AdvancedWebView web;

  /**
   * Receives the four views already cast, in alphabetical field order, from a concrete subclass.
   */
  protected FragTodayStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout commentNoLayout, LinearLayout mainLayout, TextView txMore, AdvancedWebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentNoLayout = commentNoLayout;
    this.mainLayout = mainLayout;
    this.txMore = txMore;
    this.web = web;
  }

  @NonNull
  public static FragTodayStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root is lent only for
    // layout parameters.
    return ViewDataBinding.<FragTodayStoryBinding>inflateInternal(inflater, R.layout.frag_today_story, root, attachToRoot, component);
  }

  @NonNull
  public static FragTodayStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view comes back detached.
    return ViewDataBinding.<FragTodayStoryBinding>inflateInternal(inflater, R.layout.frag_today_story, null, false, component);
  }

  public static FragTodayStoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTodayStoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the base bind returns for this layout id.
    return (FragTodayStoryBinding)bind(component, view, R.layout.frag_today_story);
  }
}
