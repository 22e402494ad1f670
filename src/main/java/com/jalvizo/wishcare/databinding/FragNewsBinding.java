/*
 * Gives typed access to six views of the frag_news layout: a loading indicator, a FrameLayout, the
 * root LinearLayout, a RecyclerView and two TextViews. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.frag_news, and both bind overloads end in
 * ViewDataBinding.bind with the same resource. The subclass supplies the views through the
 * protected constructor. No bindable variable is declared, so the list's adapter and the
 * TextViews' contents are not managed here.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FragNewsBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final FrameLayout commentNoLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView txComment;

  @NonNull
  public final TextView txMore;

  /**
   * Each view is assigned once to a final field. The subclass passes 0 for _localFieldCount
   * because it observes nothing.
   */
  protected FragNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, FrameLayout commentNoLayout,
      LinearLayout mainLayout, RecyclerView recyclerview, TextView txComment, TextView txMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.commentNoLayout = commentNoLayout;
    this.mainLayout = mainLayout;
    this.recyclerview = recyclerview;
    this.txComment = txComment;
    this.txMore = txMore;
  }

  /**
   * Forwards to the four-argument form with the default binding component. attachToRoot decides
   * whether the view is added to root.
   */
  @NonNull
  public static FragNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragNewsBinding>inflateInternal(inflater, R.layout.frag_news, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the root element's layout parameters are
   * not resolved against a container.
   */
  @NonNull
  public static FragNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragNewsBinding>inflateInternal(inflater, R.layout.frag_news, null, false, component);
  }

  /**
   * Wraps a view already inflated from frag_news. The two-argument form casts the result, which
   * fails for a view from another layout.
   */
  public static FragNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragNewsBinding)bind(component, view, R.layout.frag_news);
  }
}
