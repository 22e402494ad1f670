/*
 * Holds typed references to the three id-carrying views of the setting_json_upload layout: a
 * loading indicator, a button and a toolbar. inflate builds the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from it. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the ones that take
 * one.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class SettingJsonUploadBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final FancyButton fbGetBackupFile;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Receives the views already looked up by the subclass; _localFieldCount is the count of
   * observed fields, 0 for this layout.
   */
  protected SettingJsonUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, FancyButton fbGetBackupFile, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.fbGetBackupFile = fbGetBackupFile;
    this.toolBar = toolBar;
  }

  @NonNull
  public static SettingJsonUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingJsonUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingJsonUploadBinding>inflateInternal(inflater, R.layout.setting_json_upload, root, attachToRoot, component);
  }

  @NonNull
  public static SettingJsonUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingJsonUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the result is a detached tree whose root layout params are not
    // resolved against a container.
    return ViewDataBinding.<SettingJsonUploadBinding>inflateInternal(inflater, R.layout.setting_json_upload, null, false, component);
  }

  public static SettingJsonUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingJsonUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found or made for the view under setting_json_upload, so the view must
    // come from that layout.
    return (SettingJsonUploadBinding)bind(component, view, R.layout.setting_json_upload);
  }
}
