/*
 * Binds R.layout.item_c6118_device_info to typed fields. inflate creates the view tree detached,
 * adds it to a parent only on request, and passes the root to bind. bind looks up six children in
 * a fixed alphabetical order and builds the instance only after all are found. The first missing
 * id stops the lookups and is reported by its resource name in a NullPointerException. Instances
 * hold nothing beyond seven final view references set once in the private constructor.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6118.R;

public final class ItemC6118DeviceInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout nested below the root. findChildViewById searches under rootView, so this
     * id must belong to a descendant, not to the root itself.
     */
    @NonNull
    public final ConstraintLayout clDeviceInfoContainer;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvFwLabel;

    @NonNull
    public final TextView tvFwValue;

    @NonNull
    public final TextView tvSnLabel;

    @NonNull
    public final TextView tvSnValue;

    /**
     * Reached only from bind after every lookup succeeds, so it assigns without null checks.
     */
    private ItemC6118DeviceInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clDeviceInfoContainer, @NonNull TextView tvDeviceName,
            @NonNull TextView tvFwLabel, @NonNull TextView tvFwValue, @NonNull TextView tvSnLabel,
            @NonNull TextView tvSnValue) {
        this.rootView = rootView;
        this.clDeviceInfoContainer = clDeviceInfoContainer;
        this.tvDeviceName = tvDeviceName;
        this.tvFwLabel = tvFwLabel;
        this.tvFwValue = tvFwValue;
        this.tvSnLabel = tvSnLabel;
        this.tvSnValue = tvSnValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false); the caller must attach getRoot() itself.
     */
    @NonNull
    public static ItemC6118DeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since parent.addView runs on it after
     * the detached inflation.
     */
    @NonNull
    public static ItemC6118DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_c6118_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemC6118DeviceInfoBinding bind(@NonNull View rootView) {
        // On the first missing child view, leave the block and report its id.
        int id;
        // Failed lookups jump past the return to the error path, with id holding the failing
        // value.
        missingId: {
            // Order is cl_device_info_container, tv_device_name, tv_fw_label, tv_fw_value,
            // tv_sn_label, tv_sn_value; when two are absent, the earlier one in this list is the
            // one reported.
            id = R.id.cl_device_info_container;
            ConstraintLayout clDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceInfoContainer == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_fw_label;
            TextView tvFwLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFwLabel == null) {
                break missingId;
            }

            id = R.id.tv_fw_value;
            TextView tvFwValue = ViewBindings.findChildViewById(rootView, id);
            if (tvFwValue == null) {
                break missingId;
            }

            id = R.id.tv_sn_label;
            TextView tvSnLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSnLabel == null) {
                break missingId;
            }

            id = R.id.tv_sn_value;
            TextView tvSnValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSnValue == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six children are found, so a
            // wrongly typed root shows up as a ClassCastException, not as a missing id.
            return new ItemC6118DeviceInfoBinding((ConstraintLayout) rootView, clDeviceInfoContainer,
                    tvDeviceName, tvFwLabel, tvFwValue, tvSnLabel, tvSnValue);
        }
        // getResourceName gives the full package:type/entry name, so a missing tv_sn_value yields
        // a message ending in :id/tv_sn_value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
