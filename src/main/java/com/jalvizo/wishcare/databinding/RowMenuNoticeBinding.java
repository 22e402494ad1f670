/*
 * Declares a row binding that holds the root LinearLayout of the row_menu_notice layout and a
 * bindable MenuNotice.Item that the layout reads from. getItem returns the stored field. setItem
 * is abstract, so the subclass decides how a new item is stored and when the view is refreshed.
 * Static factories inflate the layout or attach to an existing view, and they use
 * DataBindingUtil's default component when none is given.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.MenuNotice;
import com.jalvizo.wishcare.R;

public abstract class RowMenuNoticeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  /**
   * Null is allowed and is what getItem returns before any item is set.
   */
  @Bindable
  protected MenuNotice.Item mItem;

  protected RowMenuNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }

  /**
   * Implementations must store the item in mItem so that getItem and the bound views agree.
   */
  public abstract void setItem(@Nullable MenuNotice.Item item);

  @Nullable
  public MenuNotice.Item getItem() {
    return mItem;
  }

  @NonNull
  public static RowMenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowMenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root. Otherwise root, if given, only lends layout
    // parameters.
    return ViewDataBinding.<RowMenuNoticeBinding>inflateInternal(inflater, R.layout.row_menu_notice, root, attachToRoot, component);
  }

  @NonNull
  public static RowMenuNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowMenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowMenuNoticeBinding>inflateInternal(inflater, R.layout.row_menu_notice, null, false, component);
  }

  public static RowMenuNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMenuNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a row_menu_notice layout.
    return (RowMenuNoticeBinding)bind(component, view, R.layout.row_menu_notice);
  }
}
