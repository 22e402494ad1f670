/*
 * Exposes the frag_admob_menu_bottom layout through two fields: the AdView adView and the
 * LinearLayout mainLayout at the root of the tree. Two inflate overloads take a parent and an
 * attach flag, two take no parent, and the bind overloads wrap an already inflated view. All reach
 * the base class with this one layout id, and with the default component unless one is given.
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

public abstract class FragAdmobMenuBottomBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;

    @NonNull
    public final android.widget.LinearLayout mainLayout;

    /**
     * The subclass supplies both views already cast; the constructor only stores them, once, in
     * final fields.
     */
    protected FragAdmobMenuBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AdView adView, LinearLayout mainLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.mainLayout = mainLayout;
    }

    @NonNull
    public static FragAdmobMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragAdmobMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root still supplies layout parameters but the tree is not
        // added to it.
        return ViewDataBinding.<FragAdmobMenuBottomBinding>inflateInternal(inflater, R.layout.frag_admob_menu_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static FragAdmobMenuBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragAdmobMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent: the returned root has no layout parameters from a container until the caller
        // adds it.
        return ViewDataBinding.<FragAdmobMenuBottomBinding>inflateInternal(inflater, R.layout.frag_admob_menu_bottom, null, false, component);
    }

    public static FragAdmobMenuBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragAdmobMenuBottomBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragAdmobMenuBottomBinding)bind(component, view, R.layout.frag_admob_menu_bottom);
    }
}
