/*
 * Holds typed references to the views of the item_cancel_pair_device_6303 layout: a
 * ConstraintLayout root containing a container and two text views. Callers either inflate the
 * layout through inflate, which hands the new root to bind, or pass an already inflated root
 * straight to bind. bind resolves every child once, so later code reads fields instead of
 * searching the tree.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ItemCancelPairDevice6303Binding implements ViewBinding {
    public final ConstraintLayout clDeviceInfoContainer;
    private final ConstraintLayout rootView;
    public final TextView tvDeleteDevice;
    public final TextView tvName;

    private ItemCancelPairDevice6303Binding(ConstraintLayout rootView, ConstraintLayout clDeviceInfoContainer, TextView tvDeleteDevice, TextView tvName) {
        this.rootView = rootView;
        this.clDeviceInfoContainer = clDeviceInfoContainer;
        this.tvDeleteDevice = tvDeleteDevice;
        this.tvName = tvName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemCancelPairDevice6303Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the call returns the item's own root rather than the
     * parent, which bind needs, while the parent still supplies layout params. When attachToParent
     * is true, viewGroup must be non-null because it is added to afterwards.
     */
    public static ItemCancelPairDevice6303Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_cancel_pair_device_6303, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemCancelPairDevice6303Binding bind(View view) {
        // id always holds the last id searched, so the exception below names the first view that
        // is absent; for example, it names tv_name when the other two were found.
        int id = R.id.cl_device_info_container;
        ConstraintLayout clDeviceInfoContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (clDeviceInfoContainer != null) {
            id = R.id.tv_delete_device;
            TextView tvDeleteDevice = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDeleteDevice != null) {
                id = R.id.tv_name;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvName != null) {
                    return new ItemCancelPairDevice6303Binding((ConstraintLayout) view, clDeviceInfoContainer, tvDeleteDevice, tvName);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
