/*
 * Gives typed access to the display_permission layout and its one named view, the button fbOk.
 * Every inflate overload ends in inflateInternal with that layout id, and every bind overload
 * wraps a view that is already inflated. The overloads without a component argument fill in the
 * default component.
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

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class DisplayPermissionBinding extends ViewDataBinding {

    /**
     * Set once in the constructor from the mapped view, so it stays the same button for the
     * binding's lifetime.
     */
    @NonNull
    public final FancyButton fbOk;

    protected DisplayPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FancyButton fbOk) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fbOk = fbOk;
    }

    @NonNull
    public static DisplayPermissionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisplayPermissionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<DisplayPermissionBinding>inflateInternal(inflater, R.layout.display_permission, root, attachToRoot, component);
    }

    @NonNull
    public static DisplayPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DisplayPermissionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the root view's layout parameters are not applied until it is
        // added somewhere.
        return ViewDataBinding.<DisplayPermissionBinding>inflateInternal(inflater, R.layout.display_permission, null, false, component);
    }

    public static DisplayPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisplayPermissionBinding bind(@NonNull View view, @Nullable Object component) {
        return (DisplayPermissionBinding)bind(component, view, R.layout.display_permission);
    }
}
