/*
 * Binds the item_canto_mic_status layout, an image and a text view under a ConstraintLayout root,
 * to final fields. inflate builds the view tree and delegates to bind, which looks up both
 * children and fails fast if either is absent.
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

public final class ItemCantoMicStatusBinding implements ViewBinding {
    public final ImageView ivMicItem;
    private final ConstraintLayout rootView;
    public final TextView tvMicItem;

    private ItemCantoMicStatusBinding(ConstraintLayout rootView, ImageView ivMicItem, TextView tvMicItem) {
        this.rootView = rootView;
        this.ivMicItem = ivMicItem;
        this.tvMicItem = tvMicItem;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemCantoMicStatusBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCantoMicStatusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach false gives the root proper layout params while still
        // returning the item root for bind. A null viewGroup is only allowed when attachToParent
        // is false.
        View inflate = layoutInflater.inflate(R.layout.item_canto_mic_status, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemCantoMicStatusBinding bind(View view) {
        int id = R.id.iv_mic_item;
        ImageView ivMicItem = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivMicItem != null) {
            id = R.id.tv_mic_item;
            TextView tvMicItem = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvMicItem != null) {
                // The root is cast unchecked, so a layout whose root is not a ConstraintLayout
                // fails here with ClassCastException rather than with the NullPointerException
                // below.
                return new ItemCantoMicStatusBinding((ConstraintLayout) view, ivMicItem, tvMicItem);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
