/*
 * Holds references to the views of the menu_notice layout (a loading indicator, a frame layout, a
 * RecyclerView, a toolbar and a text view) and a bindable observable list of MenuNotice.Item. The
 * static inflate and bind overloads supply the default binding component when none is given and
 * pass R.layout.menu_notice to the base class, which returns the binding for that layout.
 * setItemList is left to a subclass, and getItemList returns whatever was last stored.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.wishcare.MenuNotice;
import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class MenuNoticeBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final FrameLayout commentNoLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final TextView txComment;

  /**
   * An observable list, so a subclass can listen for changes inside the list and not only for the
   * list being replaced.
   */
  @Bindable
  protected ObservableArrayList<MenuNotice.Item> mItemList;

  protected MenuNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, FrameLayout commentNoLayout,
      RecyclerView recyclerView, Toolbar toolbar, TextView txComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.commentNoLayout = commentNoLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.txComment = txComment;
  }

  /**
   * Implementations store the list and schedule a rebind; null is accepted.
   */
  public abstract void setItemList(@Nullable ObservableArrayList<MenuNotice.Item> ItemList);

  @Nullable
  public ObservableArrayList<MenuNotice.Item> getItemList() {
    return mItemList;
  }

  @NonNull
  public static MenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed unchanged; attachToRoot decides whether the inflated view is added
    // to root.
    return ViewDataBinding.<MenuNoticeBinding>inflateInternal(inflater, R.layout.menu_notice, root, attachToRoot, component);
  }

  @NonNull
  public static MenuNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenuNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<MenuNoticeBinding>inflateInternal(inflater, R.layout.menu_notice, null, false, component);
  }

  public static MenuNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base binding for this view to the menu_notice type.
    return (MenuNoticeBinding)bind(component, view, R.layout.menu_notice);
  }
}
