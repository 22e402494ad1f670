/*
 * Exposes the 20 views of the frag_today_briefing_simple layout as typed, non-null fields, with
 * static entry points that inflate that layout or wrap an existing view. Its field names are a
 * subset of those in FragTodayBriefingBinding: the blood texts, the hba1c pieces, txMore, txNodata
 * and the loading indicator. The two classes share no type, though, so one cannot be used in place
 * of the other. Overloads without a component take DataBindingUtil's default and delegate to those
 * that pass a component on to ViewDataBinding.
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
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FragTodayBriefingSimpleBinding extends ViewDataBinding {
  /**
   * Indicator from the com.wang.avi library; this class does not change its state.
   */
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  /**
   * First of thirteen TextViews, blood1a1 to blood4a1; blood990 below is a fourteenth.
   */
  @NonNull
  public final TextView blood1a1;

  @NonNull
  public final TextView blood1a2;

  @NonNull
  public final TextView blood1b1;

  @NonNull
  public final TextView blood1b2;

  @NonNull
  public final TextView blood2a1;

  @NonNull
  public final TextView blood2a2;

  @NonNull
  public final TextView blood2b1;

  @NonNull
  public final TextView blood2b2;

  @NonNull
  public final TextView blood3a1;

  @NonNull
  public final TextView blood3a2;

  @NonNull
  public final TextView blood3b1;

  @NonNull
  public final TextView blood3b2;

  @NonNull
  public final TextView blood4a1;

  @NonNull
  public final TextView blood990;

  /**
   * A LinearLayout, while txHba1c is a TextView with a similar name.
   */
  @NonNull
  public final LinearLayout hba1cLayout;

  /**
   * Root view of the layout, taken from slot 0 by the concrete subclass.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView txHba1c;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final TextView txNodata;

  /**
   * Receives the 20 views already cast, in alphabetical field order, and assigns each field once
   * after the base constructor runs.
   */
  protected FragTodayBriefingSimpleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AVLoadingIndicatorView avloadingIndicatorView, TextView blood1a1,
      TextView blood1a2, TextView blood1b1, TextView blood1b2, TextView blood2a1,
      TextView blood2a2, TextView blood2b1, TextView blood2b2, TextView blood3a1,
      TextView blood3a2, TextView blood3b1, TextView blood3b2, TextView blood4a1,
      TextView blood990, LinearLayout hba1cLayout, LinearLayout mainLayout, TextView txHba1c,
      TextView txMore, TextView txNodata) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.blood1a1 = blood1a1;
    this.blood1a2 = blood1a2;
    this.blood1b1 = blood1b1;
    this.blood1b2 = blood1b2;
    this.blood2a1 = blood2a1;
    this.blood2a2 = blood2a2;
    this.blood2b1 = blood2b1;
    this.blood2b2 = blood2b2;
    this.blood3a1 = blood3a1;
    this.blood3a2 = blood3a2;
    this.blood3b1 = blood3b1;
    this.blood3b2 = blood3b2;
    this.blood4a1 = blood4a1;
    this.blood990 = blood990;
    this.hba1cLayout = hba1cLayout;
    this.mainLayout = mainLayout;
    this.txHba1c = txHba1c;
    this.txMore = txMore;
    this.txNodata = txNodata;
  }

  @NonNull
  public static FragTodayBriefingSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayBriefingSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root is used only for layout
    // parameters.
    return ViewDataBinding.<FragTodayBriefingSimpleBinding>inflateInternal(inflater, R.layout.frag_today_briefing_simple, root, attachToRoot, component);
  }

  @NonNull
  public static FragTodayBriefingSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayBriefingSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent and no parent layout parameters.
    return ViewDataBinding.<FragTodayBriefingSimpleBinding>inflateInternal(inflater, R.layout.frag_today_briefing_simple, null, false, component);
  }

  public static FragTodayBriefingSimpleBinding bind(@NonNull View view) {
    // Wraps a view already inflated from frag_today_briefing_simple.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTodayBriefingSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the base bind returns for this layout id.
    return (FragTodayBriefingSimpleBinding)bind(component, view, R.layout.frag_today_briefing_simple);
  }
}
