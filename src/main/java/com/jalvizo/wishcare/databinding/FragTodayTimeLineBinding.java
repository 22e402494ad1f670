/*
 * Declares typed references to the five views of frag_today_time_line and the static ways to get a
 * binding for that layout. Each inflate overload without a component argument passes
 * DataBindingUtil's default component to its deprecated twin. That twin calls inflateInternal with
 * the layout id. bind does the same for a view that is already inflated and casts the result. The
 * five view fields are filled once by the subclass through the constructor and are final
 * afterwards.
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
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FragTodayTimeLineBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final TextView txNodata;

  /**
   * _localFieldCount is the number of observed objects the subclass tracks. The views must be
   * passed in the same order as the fields they fill, which is alphabetical by field name.
   */
  protected FragTodayTimeLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, LinearLayout mainLayout,
      RecyclerView recyclerview, TextView txMore, TextView txNodata) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.mainLayout = mainLayout;
    this.recyclerview = recyclerview;
    this.txMore = txMore;
    this.txNodata = txNodata;
  }

  @NonNull
  public static FragTodayTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload so that callers need not supply a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragTodayTimeLineBinding>inflateInternal(inflater, R.layout.frag_today_time_line, root, attachToRoot, component);
  }

  @NonNull
  public static FragTodayTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates an unattached binding. No parent is supplied and attachToRoot is false, so the
    // caller must add the root view to a container itself.
    return ViewDataBinding.<FragTodayTimeLineBinding>inflateInternal(inflater, R.layout.frag_today_time_line, null, false, component);
  }

  public static FragTodayTimeLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTodayTimeLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from frag_today_time_line, whose id is
    // passed to the lookup.
    return (FragTodayTimeLineBinding)bind(component, view, R.layout.frag_today_time_line);
  }
}
