/*
 * Abstract data-binding type for the dark center popup layout. It exposes thirteen views as public
 * final fields, assigned once in the constructor from views the subclass has already resolved. The
 * static inflate and bind factories pass this layout's id to ViewDataBinding, which creates the
 * concrete subclass. Each result is cast back to this type. The non-deprecated overloads fill in
 * DataBindingUtil's default component, and the deprecated ones let the caller pass one explicitly.
 * Because every field is final, a binding always reflects the single view tree it was built from;
 * inflating again yields a new instance rather than updating this one.
 */
package com.syralix.dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syralix.dialog.R;

public abstract class HdCenterPopupDialogDarkBinding extends ViewDataBinding {
    public final LinearLayout boxButton;
    public final RelativeLayout boxCustom;
    public final LinearLayout boxRoot;
    public final TextView btnSelectNegative;
    public final TextView btnSelectPositive;
    public final ImageView close;
    public final ImageView logoIv;
    public final TextView txtDialogEditTip;
    public final TextView txtDialogSubTip;
    public final TextView txtDialogSubTitle;
    public final TextView txtDialogTip;
    public final TextView txtDialogTitle;
    public final EditText txtInput;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
     * views arrive already cast, so their order must match the parameter list exactly.
     */
    protected HdCenterPopupDialogDarkBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout boxButton, RelativeLayout boxCustom, LinearLayout boxRoot, TextView btnSelectNegative, TextView btnSelectPositive, ImageView close, ImageView logoIv, TextView txtDialogEditTip, TextView txtDialogSubTip, TextView txtDialogSubTitle, TextView txtDialogTip, TextView txtDialogTitle, EditText txtInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxButton = boxButton;
        this.boxCustom = boxCustom;
        this.boxRoot = boxRoot;
        this.btnSelectNegative = btnSelectNegative;
        this.btnSelectPositive = btnSelectPositive;
        this.close = close;
        this.logoIv = logoIv;
        this.txtDialogEditTip = txtDialogEditTip;
        this.txtDialogSubTip = txtDialogSubTip;
        this.txtDialogSubTitle = txtDialogSubTitle;
        this.txtDialogTip = txtDialogTip;
        this.txtDialogTitle = txtDialogTitle;
        this.txtInput = txtInput;
    }

    /**
     * Unlike the ViewBinding classes in this package, attachToRoot is forwarded to the inflater
     * itself, so a true value attaches during inflation.
     */
    public static HdCenterPopupDialogDarkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HdCenterPopupDialogDarkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the data binding mapper associates this layout id with a
        // subclass of this type.
        return (HdCenterPopupDialogDarkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hd_center_popup_dialog_dark, root, attachToRoot, component);
    }

    public static HdCenterPopupDialogDarkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HdCenterPopupDialogDarkBinding inflate(LayoutInflater inflater, Object component) {
        // A null root with attachToRoot false means the views get no parent layout params until
        // the caller adds the root somewhere.
        return (HdCenterPopupDialogDarkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hd_center_popup_dialog_dark, null, false, component);
    }

    public static HdCenterPopupDialogDarkBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HdCenterPopupDialogDarkBinding bind(View view, Object component) {
        // The layout id is passed so the binding can be looked up for a view inflated from that
        // layout; a view from a different layout would not yield this type.
        return (HdCenterPopupDialogDarkBinding) bind(component, view, R.layout.hd_center_popup_dialog_dark);
    }
}
