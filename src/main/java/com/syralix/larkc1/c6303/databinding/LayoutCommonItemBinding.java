/*
 * Holds typed references into one inflated layout_common_item tree: the root ConstraintLayout,
 * three ImageViews and two TextViews. Both inflate overloads build the tree with the given
 * LayoutInflater and pass it to bind. bind resolves each child by id and only then calls the
 * private constructor. bind can also be called on an existing tree whose root is a
 * ConstraintLayout, and because the references are final, a binding stays tied to the one tree it
 * was built from.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class LayoutCommonItemBinding implements ViewBinding {
    /**
     * Same object as ctMenuItemChange, since bind passes the root view for both parameters.
     */
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout ctMenuItemChange;

    @NonNull
    public final ImageView icMenuSign;

    @NonNull
    public final ImageView ivSkipTo;

    @NonNull
    public final ImageView ivUpgradePoint;

    @NonNull
    public final TextView tvCommonItemMessage;

    @NonNull
    public final TextView tvCommonItemName;

    private LayoutCommonItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout ctMenuItemChange, @NonNull ImageView icMenuSign, @NonNull ImageView ivSkipTo, @NonNull ImageView ivUpgradePoint, @NonNull TextView tvCommonItemMessage, @NonNull TextView tvCommonItemName) {
        this.rootView = rootView;
        this.ctMenuItemChange = ctMenuItemChange;
        this.icMenuSign = icMenuSign;
        this.ivSkipTo = ivSkipTo;
        this.ivUpgradePoint = ivUpgradePoint;
        this.tvCommonItemMessage = tvCommonItemMessage;
        this.tvCommonItemName = tvCommonItemName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build the root's layout params from,
        // and nothing is attached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutCommonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attaching is left to the addView below,
        // which with attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_common_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonItemBinding bind(@NonNull View rootView) {
        // The root is cast instead of looked up because findChildViewById searches only below
        // rootView; a root of another type throws ClassCastException here.
        ConstraintLayout ctMenuItemChange = (ConstraintLayout) rootView;
        // id always holds the id last tried, so if ic_menu_sign is found but iv_skip_to is not,
        // the exception names iv_skip_to.
        int id = R.id.ic_menu_sign;
        ImageView icMenuSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icMenuSign != null) {
            id = R.id.iv_skip_to;
            ImageView ivSkipTo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSkipTo != null) {
                id = R.id.iv_upgrade_point;
                ImageView ivUpgradePoint = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivUpgradePoint != null) {
                    id = R.id.tv_common_item_message;
                    TextView tvCommonItemMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvCommonItemMessage != null) {
                        id = R.id.tv_common_item_name;
                        TextView tvCommonItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvCommonItemName != null) {
                            return new LayoutCommonItemBinding((ConstraintLayout) rootView, ctMenuItemChange, icMenuSign, ivSkipTo, ivUpgradePoint, tvCommonItemMessage, tvCommonItemName);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
