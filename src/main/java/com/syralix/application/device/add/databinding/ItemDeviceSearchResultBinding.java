/*
 * Binds a list item made of a product image, a device name and a connection-state text into typed
 * fields. It shares the iv_product and tv_device_name ids with the other item binding, but its
 * third view is tv_connect_state rather than a selection image. Each inflate overload ends in
 * bind, which returns a complete object or throws an exception naming the first id it cannot find.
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

public final class ItemDeviceSearchResultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivProduct;

    @NonNull
    public final TextView tvConnectState;

    @NonNull
    public final TextView tvDeviceName;

    private ItemDeviceSearchResultBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivProduct, @NonNull TextView tvConnectState,
            @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.ivProduct = ivProduct;
        this.tvConnectState = tvConnectState;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent, when given, only shapes the root's layout
        // params, and the addView below attaches it on request.
        View root = inflater.inflate(R.layout.item_device_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSearchResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The lookups run in the order iv_product, tv_connect_state, tv_device_name. Reordering
        // them changes only which id is reported when more than one is missing, because only the
        // first missing id reaches the message.
        missingId: {
            id = R.id.iv_product;
            // The lookup result is cast to ImageView on assignment, so a view of another class
            // under this id throws ClassCastException instead of taking the break.
            ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
            if (ivProduct == null) {
                break missingId;
            }

            id = R.id.tv_connect_state;
            TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectState == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type throws ClassCastException
            // here after all three lookups succeed.
            return new ItemDeviceSearchResultBinding((RelativeLayout) rootView, ivProduct,
                    tvConnectState, tvDeviceName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
