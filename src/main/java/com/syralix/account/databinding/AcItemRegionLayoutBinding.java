/*
 * Gives typed access to the ImageView under img_item_is_check and the TextView under
 * tv_region_name in the region item layout. Both inflate methods end in bind, which requires both
 * views and otherwise throws a NullPointerException naming the missing one.
 */
package com.syralix.account.databinding;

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

import com.syralix.account.R;

public final class AcItemRegionLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgItemIsCheck;

    @NonNull
    public final TextView tvRegionName;

    private AcItemRegionLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgItemIsCheck, @NonNull TextView tvRegionName) {
        this.rootView = rootView;
        this.imgItemIsCheck = imgItemIsCheck;
        this.tvRegionName = tvRegionName;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcItemRegionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcItemRegionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the item's own root. With
        // attachToParent true it is added to parent, which then must not be null.
        View root = inflater.inflate(R.layout.ac_item_region_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcItemRegionLayoutBinding bind(@NonNull View rootView) {
        // img_item_is_check is searched first, so when both views are absent only its id appears
        // in the message.
        int id = R.id.img_item_is_check;
        ImageView imgItemIsCheck = ViewBindings.findChildViewById(rootView, id);
        if (imgItemIsCheck != null) {
            id = R.id.tv_region_name;
            TextView tvRegionName = ViewBindings.findChildViewById(rootView, id);
            if (tvRegionName != null) {
                // tvRegionName here is a TextView, unlike the Button of the same name in the
                // sign-up binding; each class types it after its own layout.
                return new AcItemRegionLayoutBinding((ConstraintLayout) rootView, imgItemIsCheck, tvRegionName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
