/*
 * Binds the item_canto_select_style layout, whose LinearLayout root holds a
 * SquareConstraintLayout, a ShapeableImageView, a plain ImageView and three text views. The tree
 * is created by inflate or supplied by the caller, and bind checks all six children in field-name
 * order before building the binding. Every field is final, so a binding only reflects the tree it
 * was bound to, and a re-inflated tree needs a new binding.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.canto.view.SquareConstraintLayout;

public final class ItemCantoSelectStyleBinding implements ViewBinding {
    public final SquareConstraintLayout clSelectItem;
    public final ShapeableImageView ivSelectItem;
    public final ImageView ivSelectSelected;
    /**
     * The root is kept private and exposed through getRoot, which narrows the ViewBinding return
     * type to LinearLayout so callers need no cast.
     */
    private final LinearLayout rootView;
    public final TextView tvSelectDesc;
    public final TextView tvSelectName;
    public final TextView tvSelectType;

    private ItemCantoSelectStyleBinding(LinearLayout rootView, SquareConstraintLayout clSelectItem, ShapeableImageView ivSelectItem, ImageView ivSelectSelected, TextView tvSelectDesc, TextView tvSelectName, TextView tvSelectType) {
        this.rootView = rootView;
        this.clSelectItem = clSelectItem;
        this.ivSelectItem = ivSelectItem;
        this.ivSelectSelected = ivSelectSelected;
        this.tvSelectDesc = tvSelectDesc;
        this.tvSelectName = tvSelectName;
        this.tvSelectType = tvSelectType;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemCantoSelectStyleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCantoSelectStyleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false returns the item root itself; had the inflater attached it,
        // the result would be the parent, and bind would search the wrong tree. A true
        // attachToParent with a null viewGroup throws on addView.
        View inflate = layoutInflater.inflate(R.layout.item_canto_select_style, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemCantoSelectStyleBinding bind(View view) {
        // Each nested check runs only when the previous view was found, so id ends as the first
        // missing one. For example, if tv_select_desc is absent, tv_select_name and tv_select_type
        // are never searched and the message names tv_select_desc.
        int id = R.id.cl_select_item;
        SquareConstraintLayout clSelectItem = (SquareConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (clSelectItem != null) {
            id = R.id.iv_select_item;
            ShapeableImageView ivSelectItem = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (ivSelectItem != null) {
                id = R.id.iv_select_selected;
                ImageView ivSelectSelected = (ImageView) ViewBindings.findChildViewById(view, id);
                if (ivSelectSelected != null) {
                    id = R.id.tv_select_desc;
                    TextView tvSelectDesc = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvSelectDesc != null) {
                        id = R.id.tv_select_name;
                        TextView tvSelectName = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvSelectName != null) {
                            id = R.id.tv_select_type;
                            TextView tvSelectType = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvSelectType != null) {
                                return new ItemCantoSelectStyleBinding((LinearLayout) view, clSelectItem, ivSelectItem, ivSelectSelected, tvSelectDesc, tvSelectName, tvSelectType);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
