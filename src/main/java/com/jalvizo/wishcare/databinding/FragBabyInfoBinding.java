/*
 * Gives typed access to the frag_baby_info layout: the root LinearLayout mainLayout, a SeekBar
 * named progressbar, and five TextViews txName, txMore, txWeek, txDay and txRemain. The inflate
 * overloads reach inflateInternal with this layout id, under a given parent or with none. The bind
 * overloads wrap a tree already inflated from it, and the default component is filled in when none
 * is passed.
 */
package com.jalvizo.wishcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.R;

public abstract class FragBabyInfoBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout mainLayout;

    @NonNull
    public final SeekBar progressbar;

    @NonNull
    public final TextView txDay;

    @NonNull
    public final TextView txMore;

    @NonNull
    public final TextView txName;

    @NonNull
    public final TextView txRemain;

    @NonNull
    public final TextView txWeek;

    /**
     * Parameters come in alphabetical order by field name, not layout order, so the subclass must
     * pass each mapped view to the matching position. A swap between two TextViews still compiles
     * and binds the wrong view.
     */
    protected FragBabyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout mainLayout, SeekBar progressbar, TextView txDay, TextView txMore,
        TextView txName, TextView txRemain, TextView txWeek) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLayout = mainLayout;
        this.progressbar = progressbar;
        this.txDay = txDay;
        this.txMore = txMore;
        this.txName = txName;
        this.txRemain = txRemain;
        this.txWeek = txWeek;
    }

    @NonNull
    public static FragBabyInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragBabyInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters and the tree is left
        // unattached.
        return ViewDataBinding.<FragBabyInfoBinding>inflateInternal(inflater, R.layout.frag_baby_info, root, attachToRoot, component);
    }

    @NonNull
    public static FragBabyInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragBabyInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the caller attaches the returned root itself.
        return ViewDataBinding.<FragBabyInfoBinding>inflateInternal(inflater, R.layout.frag_baby_info, null, false, component);
    }

    public static FragBabyInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragBabyInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragBabyInfoBinding)bind(component, view, R.layout.frag_baby_info);
    }
}
