/*
 * Holds typed references to the seven id-carrying views of the setting_backup layout: a loading
 * indicator, a button, a toolbar and four text views. The static inflate methods build the layout
 * through ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. Every
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() on to the one
 * that takes it. The concrete subclass fills the fields once, in its constructor.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class SettingBackupBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final TextView before;

  @NonNull
  public final TextView date;

  @NonNull
  public final FancyButton fbGetBackupFile;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView next;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Stores each view as given. The subclass supplies them from its id-indexed bindings array, and
   * _localFieldCount is the number of observed fields, which the subclass passes as 0.
   */
  protected SettingBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, TextView before, TextView date,
      FancyButton fbGetBackupFile, TextView link, TextView next, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.before = before;
    this.date = date;
    this.fbGetBackupFile = fbGetBackupFile;
    this.link = link;
    this.next = next;
    this.toolBar = toolBar;
  }

  @NonNull
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingBackupBinding>inflateInternal(inflater, R.layout.setting_backup, root, attachToRoot, component);
  }

  @NonNull
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root element's layout params are not resolved against any
    // container and the tree is left unattached.
    return ViewDataBinding.<SettingBackupBinding>inflateInternal(inflater, R.layout.setting_backup, null, false, component);
  }

  public static SettingBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingBackupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from setting_backup; the layout id is passed so the
    // binding is looked up or created for that layout.
    return (SettingBackupBinding)bind(component, view, R.layout.setting_backup);
  }
}
