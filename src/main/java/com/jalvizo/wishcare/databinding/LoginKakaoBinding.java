/*
 * Holds direct references to the identified views of the login_kakao layout together with one
 * bindable FirebaseUser, and offers static factories that produce a binding for that layout. The
 * inflate overloads without a component fill in the default binding component and then hand
 * R.layout.login_kakao to the shared inflateInternal routine. bind does the same for a view that
 * is already inflated. The user is stored in mCurrentUser by the subclass's setter and read back
 * through getCurrentUser.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.auth.FirebaseUser;
import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Abstract because only setCurrentUser needs a concrete subclass; every view field is fixed once
 * the constructor has run.
 */
public abstract class LoginKakaoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AVLoadingIndicatorView avloadingIndicatorView;

  @NonNull
  public final CheckBox cb01;

  @NonNull
  public final CheckBox cb02;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final TextView displayNameText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView labelDisplayName;

  @NonNull
  public final TextView labelEmail;

  @NonNull
  public final TextView labelProfilePicture;

  @NonNull
  public final LinearLayout loggedInView;

  @NonNull
  public final ImageView loginButton;

  @NonNull
  public final FrameLayout loginFramelayout;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextView policy;

  @NonNull
  public final TextView terms;

  @NonNull
  public final LinearLayout termsnpolicy;

  @NonNull
  public final ImageView textlogo;

  @Bindable
  protected FirebaseUser mCurrentUser;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register
   * listeners for; the remaining arguments are the views already located, stored as given.
   */
  protected LoginKakaoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityMain, LottieAnimationView animationView,
      AVLoadingIndicatorView avloadingIndicatorView, CheckBox cb01, CheckBox cb02, CheckBox cbAll,
      TextView displayNameText, TextView emailText, TextView labelDisplayName, TextView labelEmail,
      TextView labelProfilePicture, LinearLayout loggedInView, ImageView loginButton,
      FrameLayout loginFramelayout, LinearLayout loginLayout, TextView policy, TextView terms,
      LinearLayout termsnpolicy, ImageView textlogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.animationView = animationView;
    this.avloadingIndicatorView = avloadingIndicatorView;
    this.cb01 = cb01;
    this.cb02 = cb02;
    this.cbAll = cbAll;
    this.displayNameText = displayNameText;
    this.emailText = emailText;
    this.labelDisplayName = labelDisplayName;
    this.labelEmail = labelEmail;
    this.labelProfilePicture = labelProfilePicture;
    this.loggedInView = loggedInView;
    this.loginButton = loginButton;
    this.loginFramelayout = loginFramelayout;
    this.loginLayout = loginLayout;
    this.policy = policy;
    this.terms = terms;
    this.termsnpolicy = termsnpolicy;
    this.textlogo = textlogo;
  }

  /**
   * Implementations store the user and schedule a rebind; null is accepted.
   */
  public abstract void setCurrentUser(@Nullable FirebaseUser currentUser);

  @Nullable
  public FirebaseUser getCurrentUser() {
    return mCurrentUser;
  }

  /**
   * Uses the default component; when attachToRoot is true the inflated hierarchy is also added to
   * root.
   */
  @NonNull
  public static LoginKakaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginKakaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed unchanged to inflateInternal together with this layout's
    // resource id.
    return ViewDataBinding.<LoginKakaoBinding>inflateInternal(inflater, R.layout.login_kakao, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is not attached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static LoginKakaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginKakaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoginKakaoBinding>inflateInternal(inflater, R.layout.login_kakao, null, false, component);
  }

  /**
   * Binds to a view already inflated from login_kakao, using the default component.
   */
  public static LoginKakaoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginKakaoBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding, which is cast to this layout's type.
    return (LoginKakaoBinding)bind(component, view, R.layout.login_kakao);
  }
}
