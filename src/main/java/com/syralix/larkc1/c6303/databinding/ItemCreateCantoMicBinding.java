/*
 * Binds the item_create_canto_mic layout, a ConstraintLayout root with one image and four text
 * views, to final fields. The root fills two fields, rootView and clModelItem, so getRoot() and
 * clModelItem return the same object, and changing a listener or padding on one changes the other.
 * bind runs five child lookups in sequence and throws, naming the first absent view, before any
 * binding is built.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ItemCreateCantoMicBinding implements ViewBinding {
    public final ConstraintLayout clModelItem;
    public final ImageView ivMicItem;
    private final ConstraintLayout rootView;
    public final TextView tvMicApplication;
    public final TextView tvMicCancel;
    public final TextView tvMicName;
    public final TextView tvMicOffline;

    private ItemCreateCantoMicBinding(ConstraintLayout rootView, ConstraintLayout clModelItem, ImageView ivMicItem, TextView tvMicApplication, TextView tvMicCancel, TextView tvMicName, TextView tvMicOffline) {
        this.rootView = rootView;
        this.clModelItem = clModelItem;
        this.ivMicItem = ivMicItem;
        this.tvMicApplication = tvMicApplication;
        this.tvMicCancel = tvMicCancel;
        this.tvMicName = tvMicName;
        this.tvMicOffline = tvMicOffline;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemCreateCantoMicBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCreateCantoMicBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attach false here keeps the return value as the item root. Adding to viewGroup
        // afterwards requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_create_canto_mic, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemCreateCantoMicBinding bind(View view) {
        // The root view itself serves as clModelItem
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // findChildViewById matches only descendants of the view it is given, not the view itself,
        // so the container cannot be found by id and the root is reused. The cast above runs
        // before any lookup, so a wrong root type fails with ClassCastException first.
        int id = R.id.iv_mic_item;
        ImageView ivMicItem = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivMicItem != null) {
            id = R.id.tv_mic_application;
            TextView tvMicApplication = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvMicApplication != null) {
                id = R.id.tv_mic_cancel;
                TextView tvMicCancel = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvMicCancel != null) {
                    id = R.id.tv_mic_name;
                    TextView tvMicName = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvMicName != null) {
                        id = R.id.tv_mic_offline;
                        TextView tvMicOffline = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvMicOffline != null) {
                            // Passing the same ConstraintLayout twice means clModelItem ==
                            // getRoot() for every binding built here.
                            return new ItemCreateCantoMicBinding(constraintLayout, constraintLayout, ivMicItem, tvMicApplication, tvMicCancel, tvMicName, tvMicOffline);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
