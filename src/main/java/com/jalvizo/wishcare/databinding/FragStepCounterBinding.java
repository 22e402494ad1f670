/*
 * Exposes the views of the frag_step_counter layout as typed, non-null fields, and offers static
 * entry points that either inflate that layout or wrap a view that is already inflated. Entry
 * points that take a component pass it straight to ViewDataBinding. Those without one first fetch
 * DataBindingUtil's default component and delegate to the matching overload. The protected
 * constructor fills the fields once, and a concrete subclass calls it with views it has found in
 * the inflated tree. The layout repeats one pattern for each index 0 to 6: a progress ring, a step
 * counter text and a date text with the same suffix.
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

import com.github.guilhe.circularprogressview.CircularProgressView;
import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Abstract, with a protected constructor, so instances come from inflate or bind while a subclass
 * supplies the view lookups.
 */
public abstract class FragStepCounterBinding extends ViewDataBinding {
  /**
   * Indicator view from the com.wang.avi library; nothing in this class changes its state.
   */
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  /**
   * First of seven date texts, circluardate0 to circluardate6, each sharing its index with one
   * progress ring and one step counter text.
   */
  @NonNull
  public final TextView circluardate0;

  @NonNull
  public final TextView circluardate1;

  @NonNull
  public final TextView circluardate2;

  @NonNull
  public final TextView circluardate3;

  @NonNull
  public final TextView circluardate4;

  @NonNull
  public final TextView circluardate5;

  @NonNull
  public final TextView circluardate6;

  /**
   * Ring views from the circularprogressview library, indexed 0 to 6 in step with the date and
   * step counter texts.
   */
  @NonNull
  public final CircularProgressView circluarprogressview0;

  @NonNull
  public final CircularProgressView circluarprogressview1;

  @NonNull
  public final CircularProgressView circluarprogressview2;

  @NonNull
  public final CircularProgressView circluarprogressview3;

  @NonNull
  public final CircularProgressView circluarprogressview4;

  @NonNull
  public final CircularProgressView circluarprogressview5;

  @NonNull
  public final CircularProgressView circluarprogressview6;

  /**
   * Root view of the layout; the concrete subclass takes it from slot 0 of its view array.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView stepCounter0;

  @NonNull
  public final TextView stepCounter1;

  @NonNull
  public final TextView stepCounter2;

  @NonNull
  public final TextView stepCounter3;

  @NonNull
  public final TextView stepCounter4;

  @NonNull
  public final TextView stepCounter5;

  @NonNull
  public final TextView stepCounter6;

  /**
   * Receives each view already cast to its field type, in alphabetical field order rather than
   * layout order; _localFieldCount tells ViewDataBinding how many observable fields the subclass
   * tracks.
   */
  protected FragStepCounterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, TextView circluardate0,
      TextView circluardate1, TextView circluardate2, TextView circluardate3,
      TextView circluardate4, TextView circluardate5, TextView circluardate6,
      CircularProgressView circluarprogressview0, CircularProgressView circluarprogressview1,
      CircularProgressView circluarprogressview2, CircularProgressView circluarprogressview3,
      CircularProgressView circluarprogressview4, CircularProgressView circluarprogressview5,
      CircularProgressView circluarprogressview6, LinearLayout mainLayout, TextView stepCounter0,
      TextView stepCounter1, TextView stepCounter2, TextView stepCounter3, TextView stepCounter4,
      TextView stepCounter5, TextView stepCounter6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.circluardate0 = circluardate0;
    this.circluardate1 = circluardate1;
    this.circluardate2 = circluardate2;
    this.circluardate3 = circluardate3;
    this.circluardate4 = circluardate4;
    this.circluardate5 = circluardate5;
    this.circluardate6 = circluardate6;
    this.circluarprogressview0 = circluarprogressview0;
    this.circluarprogressview1 = circluarprogressview1;
    this.circluarprogressview2 = circluarprogressview2;
    this.circluarprogressview3 = circluarprogressview3;
    this.circluarprogressview4 = circluarprogressview4;
    this.circluarprogressview5 = circluarprogressview5;
    this.circluarprogressview6 = circluarprogressview6;
    this.mainLayout = mainLayout;
    this.stepCounter0 = stepCounter0;
    this.stepCounter1 = stepCounter1;
    this.stepCounter2 = stepCounter2;
    this.stepCounter3 = stepCounter3;
    this.stepCounter4 = stepCounter4;
    this.stepCounter5 = stepCounter5;
    this.stepCounter6 = stepCounter6;
  }

  @NonNull
  public static FragStepCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide component registered through DataBindingUtil.setDefaultComponent,
    // which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStepCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<FragStepCounterBinding>inflateInternal(inflater, R.layout.frag_step_counter, root, attachToRoot, component);
  }

  @NonNull
  public static FragStepCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStepCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view has no parent and no
    // parent layout parameters.
    return ViewDataBinding.<FragStepCounterBinding>inflateInternal(inflater, R.layout.frag_step_counter, null, false, component);
  }

  public static FragStepCounterBinding bind(@NonNull View view) {
    // For a view inflated elsewhere, for example by a plain LayoutInflater, so that its child
    // views can be reached through this binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragStepCounterBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind builds the binding registered for frag_step_counter on the given view; the
    // cast narrows that ViewDataBinding result to this type.
    return (FragStepCounterBinding)bind(component, view, R.layout.frag_step_counter);
  }
}
