/*
 * Declares typed references to the four views of the my_profile_nick_name layout and the static
 * ways to create a binding for it. The four views are a loading indicator, a nickname EditText, a
 * save Button and a Toolbar. Each inflate overload without a component argument forwards
 * DataBindingUtil's default component to its deprecated counterpart, which calls inflateInternal
 * with the layout id. bind casts the binding found for an already inflated view. No variables or
 * setters are declared here.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class MyProfileNickNameBinding extends ViewDataBinding {

    @NonNull
    public final AVLoadingIndicatorView avloadingIndicatorView;

    @NonNull
    public final EditText etNickname;

    @NonNull
    public final Button fbSave;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Views must be passed in the order of the fields they fill, which is alphabetical by field
     * name. _localFieldCount tells the base class how many observed objects a subclass tracks.
     */
    protected MyProfileNickNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AVLoadingIndicatorView avloadingIndicatorView, EditText etNickname, Button fbSave,
        Toolbar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avloadingIndicatorView = avloadingIndicatorView;
        this.etNickname = etNickname;
        this.fbSave = fbSave;
        this.toolBar = toolBar;
    }

    @NonNull
    public static MyProfileNickNameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Callers without a component of their own use this form, which supplies DataBindingUtil's
        // default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MyProfileNickNameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is an untyped Object and goes to inflateInternal unchanged, together with
        // the layout id, the parent and the attach flag.
        return ViewDataBinding.<MyProfileNickNameBinding>inflateInternal(inflater, R.layout.my_profile_nick_name, root, attachToRoot, component);
    }

    @NonNull
    public static MyProfileNickNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MyProfileNickNameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Produces an unattached binding: no parent is given and attachToRoot is false, so the
        // caller must add the root view to a container.
        return ViewDataBinding.<MyProfileNickNameBinding>inflateInternal(inflater, R.layout.my_profile_nick_name, null, false, component);
    }

    public static MyProfileNickNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyProfileNickNameBinding bind(@NonNull View view, @Nullable Object component) {
        // Works on a view inflated from my_profile_nick_name. The binding found for that layout id
        // is cast to this type.
        return (MyProfileNickNameBinding)bind(component, view, R.layout.my_profile_nick_name);
    }
}
