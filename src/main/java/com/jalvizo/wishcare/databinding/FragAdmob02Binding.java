/*
 * Gives typed access to the frag_admob02 layout: the AdView adView and the LinearLayout mainLayout
 * that serves as its root. The inflate overloads all route to inflateInternal with this layout id,
 * either under a parent or with none. The bind overloads wrap a view tree already inflated from
 * it, and the forms without a component use the default one.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.jalvizo.wishcare.R;

public abstract class FragAdmob02Binding extends ViewDataBinding {

    @NonNull
    public final AdView adView;

    @NonNull
    public final android.widget.LinearLayout mainLayout;

    protected FragAdmob02Binding(Object _bindingComponent, View _root, int _localFieldCount,
        AdView adView, LinearLayout mainLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once here and final, so they keep pointing to these two views.
        this.adView = adView;
        this.mainLayout = mainLayout;
    }

    @NonNull
    public static FragAdmob02Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragAdmob02Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the new tree is added to root or root only lends its layout
        // parameters.
        return ViewDataBinding.<FragAdmob02Binding>inflateInternal(inflater, R.layout.frag_admob02, root, attachToRoot, component);
    }

    @NonNull
    public static FragAdmob02Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragAdmob02Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller must add the returned root to a
        // container.
        return ViewDataBinding.<FragAdmob02Binding>inflateInternal(inflater, R.layout.frag_admob02, null, false, component);
    }

    public static FragAdmob02Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragAdmob02Binding bind(@NonNull View view, @Nullable Object component) {
        return (FragAdmob02Binding)bind(component, view, R.layout.frag_admob02);
    }
}
