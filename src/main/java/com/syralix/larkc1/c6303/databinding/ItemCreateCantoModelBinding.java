/*
 * Binds the item_create_canto_model layout: a ConstraintLayout root holding a separate clModelItem
 * container, a more-button image, a mic image, two LinearLayouts and two text views. Unlike the
 * item_create_canto_mic binding, clModelItem here is a descendant found by id, not the root, so
 * the two fields are different objects. inflate produces the tree, and bind validates all seven
 * children before a binding exists, so a returned binding never has null fields.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ItemCreateCantoModelBinding implements ViewBinding {
    public final ImageView btModelMore;
    public final ConstraintLayout clModelItem;
    public final ImageView ivMicItem;
    public final LinearLayout llModelMic;
    public final LinearLayout llTitle;
    private final ConstraintLayout rootView;
    public final TextView tvModelLabel;
    public final TextView tvModelName;

    private ItemCreateCantoModelBinding(ConstraintLayout rootView, ImageView btModelMore, ConstraintLayout clModelItem, ImageView ivMicItem, LinearLayout llModelMic, LinearLayout llTitle, TextView tvModelLabel, TextView tvModelName) {
        this.rootView = rootView;
        this.btModelMore = btModelMore;
        this.clModelItem = clModelItem;
        this.ivMicItem = ivMicItem;
        this.llModelMic = llModelMic;
        this.llTitle = llTitle;
        this.tvModelLabel = tvModelLabel;
        this.tvModelName = tvModelName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemCreateCantoModelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCreateCantoModelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only provides layout params here. Attaching happens separately so that the
        // returned view is the item root bind expects, and viewGroup must be non-null when
        // attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_create_canto_model, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemCreateCantoModelBinding bind(View view) {
        // Lookups go in field order from btModelMore through tvModelName. With ll_title absent,
        // five searches run, id ends as ll_title, and the thrown message names it through
        // getResourceName.
        int id = R.id.bt_model_more;
        ImageView btModelMore = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btModelMore != null) {
            id = R.id.cl_model_item;
            ConstraintLayout clModelItem = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (clModelItem != null) {
                // iv_mic_item is the same id name used by the canto mic layouts; the search stays
                // below this root, so it finds this item's image only.
                id = R.id.iv_mic_item;
                ImageView ivMicItem = (ImageView) ViewBindings.findChildViewById(view, id);
                if (ivMicItem != null) {
                    id = R.id.ll_model_mic;
                    LinearLayout llModelMic = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (llModelMic != null) {
                        id = R.id.ll_title;
                        LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (llTitle != null) {
                            id = R.id.tv_model_label;
                            TextView tvModelLabel = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvModelLabel != null) {
                                id = R.id.tv_model_name;
                                TextView tvModelName = (TextView) ViewBindings.findChildViewById(view, id);
                                if (tvModelName != null) {
                                    // The root cast happens only after every child is found, so a
                                    // missing child is reported before a wrong root type would
                                    // surface as ClassCastException.
                                    return new ItemCreateCantoModelBinding((ConstraintLayout) view, btModelMore, clModelItem, ivMicItem, llModelMic, llTitle, tvModelLabel, tvModelName);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
