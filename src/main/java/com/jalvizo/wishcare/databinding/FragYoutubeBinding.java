/*
 * Supplies the inflate and bind entry points for the frag_youtube layout. The layout exposes no
 * view fields, so a binding carries only its root. Each overload without a component argument
 * forwards DataBindingUtil's default component to its deprecated version. That version calls
 * inflateInternal or bind with this layout's id.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public abstract class FragYoutubeBinding extends ViewDataBinding {
  /**
   * Takes only the component, the root and the observed-object count, since there are no views to
   * store.
   */
  protected FragYoutubeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragYoutubeBinding>inflateInternal(inflater, R.layout.frag_youtube, root, attachToRoot, component);
  }

  @NonNull
  public static FragYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false gives a root view that the caller must attach.
    return ViewDataBinding.<FragYoutubeBinding>inflateInternal(inflater, R.layout.frag_youtube, null, false, component);
  }

  public static FragYoutubeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragYoutubeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from frag_youtube.
    return (FragYoutubeBinding)bind(component, view, R.layout.frag_youtube);
  }
}
