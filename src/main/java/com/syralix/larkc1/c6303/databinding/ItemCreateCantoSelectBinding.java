/*
 * Binds the item_create_canto_select layout, whose ConstraintLayout root also acts as clSelectItem
 * and holds a BlurView, two image views and two text views. inflate creates the tree and calls
 * bind. bind finds blur_type first, then reuses the root for the container slot, then checks the
 * remaining four children, and throws naming the first absent id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.syralix.larkc1.c6303.R;

import eightbitlab.com.blurview.BlurView;

public final class ItemCreateCantoSelectBinding implements ViewBinding {
    /**
     * BlurView comes from the blurview library; this binding only stores the reference, and no
     * setup of the blur happens here.
     */
    public final BlurView blurType;
    public final ConstraintLayout clSelectItem;
    public final ShapeableImageView ivSelectItem;
    public final ImageView ivSelectSelected;
    private final ConstraintLayout rootView;
    public final TextView tvSelectName;
    public final TextView tvType;

    private ItemCreateCantoSelectBinding(ConstraintLayout rootView, BlurView blurType, ConstraintLayout clSelectItem, ShapeableImageView ivSelectItem, ImageView ivSelectSelected, TextView tvSelectName, TextView tvType) {
        this.rootView = rootView;
        this.blurType = blurType;
        this.clSelectItem = clSelectItem;
        this.ivSelectItem = ivSelectItem;
        this.ivSelectSelected = ivSelectSelected;
        this.tvSelectName = tvSelectName;
        this.tvType = tvType;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemCreateCantoSelectBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCreateCantoSelectBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching after inflation, not through the inflater, keeps bind working on the item
        // root. viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_create_canto_select, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemCreateCantoSelectBinding bind(View view) {
        int id = R.id.blur_type;
        BlurView blurType = (BlurView) ViewBindings.findChildViewById(view, id);
        if (blurType != null) {
            // The root view itself serves as clSelectItem
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            // The root is cast only once blur_type is found, so a view lacking blur_type throws
            // the NullPointerException below even if its root is not a ConstraintLayout. The root
            // is reused because findChildViewById searches descendants only.
            id = R.id.iv_select_item;
            ShapeableImageView ivSelectItem = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (ivSelectItem != null) {
                id = R.id.iv_select_selected;
                ImageView ivSelectSelected = (ImageView) ViewBindings.findChildViewById(view, id);
                if (ivSelectSelected != null) {
                    id = R.id.tv_select_name;
                    TextView tvSelectName = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvSelectName != null) {
                        id = R.id.tv_type;
                        TextView tvType = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvType != null) {
                            // constraintLayout fills both rootView and clSelectItem, so both
                            // fields refer to one view.
                            return new ItemCreateCantoSelectBinding(constraintLayout, blurType, constraintLayout, ivSelectItem, ivSelectSelected, tvSelectName, tvType);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
