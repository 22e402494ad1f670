/*
 * Exposes the 42 views of the frag_today_briefing layout as typed, non-null public fields, and
 * offers static entry points that inflate the layout or wrap an existing view. The fields are one
 * loading indicator, two LinearLayouts, eight ImageViews with an img prefix, and TextViews for the
 * rest, fourteen of them with a blood prefix. Overloads without a component fetch
 * DataBindingUtil's default and delegate, while those with one pass it straight to
 * ViewDataBinding. A concrete subclass finds every view and hands them to the protected
 * constructor, which assigns each field exactly once.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Holds no state of its own beyond the view fields and what ViewDataBinding keeps.
 */
public abstract class FragTodayBriefingBinding extends ViewDataBinding {
  /**
   * Indicator from the com.wang.avi library; this class never changes its visibility or animation.
   */
  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  /**
   * First of thirteen TextViews named blood1a1 to blood4a1; blood990 is a fourteenth with a
   * separate name pattern.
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
   * One of three date texts, together with dateMm and day.
   */
  @NonNull
  public final TextView dateDd;

  @NonNull
  public final TextView dateMm;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView exercisecount;

  @NonNull
  public final TextView food;

  @NonNull
  public final TextView foodavgafter;

  @NonNull
  public final TextView foodavgbefore;

  /**
   * A TextView, while hba1cLayout below is a LinearLayout and txHba1c is another TextView, so
   * check the type before changing a field with a similar name.
   */
  @NonNull
  public final TextView hba1c;

  @NonNull
  public final LinearLayout hba1cLayout;

  /**
   * First of eight ImageViews, imgBeforeafter to imgWeight.
   */
  @NonNull
  public final ImageView imgBeforeafter;

  @NonNull
  public final ImageView imgBloodPercent;

  @NonNull
  public final ImageView imgBloodPressure;

  @NonNull
  public final ImageView imgExercise;

  @NonNull
  public final ImageView imgFood;

  @NonNull
  public final ImageView imgMemo;

  @NonNull
  public final ImageView imgPill;

  @NonNull
  public final ImageView imgWeight;

  /**
   * Root view of the layout; the concrete subclass takes it from slot 0 of its view array.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView medicationcount;

  @NonNull
  public final TextView memo;

  @NonNull
  public final TextView pressure;

  @NonNull
  public final TextView pulse;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView txHba1c;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final TextView txNodata;

  @NonNull
  public final TextView weight;

  /**
   * Receives all 42 views already cast, in alphabetical field order; _localFieldCount reports how
   * many observable fields the subclass tracks.
   */
  protected FragTodayBriefingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView avloadingIndicatorView, TextView blood1a1, TextView blood1a2,
      TextView blood1b1, TextView blood1b2, TextView blood2a1, TextView blood2a2,
      TextView blood2b1, TextView blood2b2, TextView blood3a1, TextView blood3a2,
      TextView blood3b1, TextView blood3b2, TextView blood4a1, TextView blood990, TextView dateDd,
      TextView dateMm, TextView day, TextView exercisecount, TextView food, TextView foodavgafter,
      TextView foodavgbefore, TextView hba1c, LinearLayout hba1cLayout, ImageView imgBeforeafter,
      ImageView imgBloodPercent, ImageView imgBloodPressure, ImageView imgExercise,
      ImageView imgFood, ImageView imgMemo, ImageView imgPill, ImageView imgWeight,
      LinearLayout mainLayout, TextView medicationcount, TextView memo, TextView pressure,
      TextView pulse, TextView score, TextView txHba1c, TextView txMore, TextView txNodata,
      TextView weight) {
    // Java requires the base call first, so the fields below are set only after ViewDataBinding
    // has stored the component and root.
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
    this.dateDd = dateDd;
    this.dateMm = dateMm;
    this.day = day;
    this.exercisecount = exercisecount;
    this.food = food;
    this.foodavgafter = foodavgafter;
    this.foodavgbefore = foodavgbefore;
    this.hba1c = hba1c;
    this.hba1cLayout = hba1cLayout;
    this.imgBeforeafter = imgBeforeafter;
    this.imgBloodPercent = imgBloodPercent;
    this.imgBloodPressure = imgBloodPressure;
    this.imgExercise = imgExercise;
    this.imgFood = imgFood;
    this.imgMemo = imgMemo;
    this.imgPill = imgPill;
    this.imgWeight = imgWeight;
    this.mainLayout = mainLayout;
    this.medicationcount = medicationcount;
    this.memo = memo;
    this.pressure = pressure;
    this.pulse = pulse;
    this.score = score;
    this.txHba1c = txHba1c;
    this.txMore = txMore;
    this.txNodata = txNodata;
    this.weight = weight;
  }

  @NonNull
  public static FragTodayBriefingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil.setDefaultComponent, which is
    // null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayBriefingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only lends layout
    // parameters and may be null.
    return ViewDataBinding.<FragTodayBriefingBinding>inflateInternal(inflater, R.layout.frag_today_briefing, root, attachToRoot, component);
  }

  @NonNull
  public static FragTodayBriefingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragTodayBriefingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root view without parent layout
    // parameters.
    return ViewDataBinding.<FragTodayBriefingBinding>inflateInternal(inflater, R.layout.frag_today_briefing, null, false, component);
  }

  public static FragTodayBriefingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from frag_today_briefing, for example through a plain
    // LayoutInflater.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTodayBriefingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding registered for this layout id, and the cast narrows its
    // ViewDataBinding result.
    return (FragTodayBriefingBinding)bind(component, view, R.layout.frag_today_briefing);
  }
}
