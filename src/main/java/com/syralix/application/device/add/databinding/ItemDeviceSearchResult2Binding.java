/*
 * Holds typed references to the three views of a list item: a selection image, a product image and
 * a device name. Both inflate overloads create the item and delegate to bind. bind checks
 * img_select, iv_product and tv_device_name in that order and throws on the first one that is
 * absent, so any binding that is returned has all three.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.device.add.R;

public final class ItemDeviceSearchResult2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgSelect;

    @NonNull
    public final ImageView ivProduct;

    @NonNull
    public final TextView tvDeviceName;

    private ItemDeviceSearchResult2Binding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgSelect, @NonNull ImageView ivProduct,
            @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        // imgSelect, like the other fields, is guaranteed non-null because bind refuses to
        // construct the object otherwise.
        this.imgSelect = imgSelect;
        this.ivProduct = ivProduct;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSearchResult2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSearchResult2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root here and is never attached by the
        // inflater. The addView below does the attaching, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_device_search_result_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSearchResult2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // If img_select is present but iv_product is not, the second lookup has already stored
        // R.id.iv_product in id. The exception below then names iv_product, and tv_device_name is
        // never looked up.
        missingId: {
            id = R.id.img_select;
            ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
            if (imgSelect == null) {
                break missingId;
            }

            id = R.id.iv_product;
            ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
            if (ivProduct == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; a root of any other type fails at this cast after
            // all three lookups succeed.
            return new ItemDeviceSearchResult2Binding((RelativeLayout) rootView, imgSelect, ivProduct, tvDeviceName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
