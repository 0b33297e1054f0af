/*
 * Binds the activity_master_device_switch layout, whose root is a LinearLayout, and exposes eight
 * descendant views found by ID plus the root itself under two names. inflate creates the view tree
 * and hands it to bind. bind looks up each ID in order and then either builds the instance or
 * throws, naming the first missing ID. Besides platform widgets, the fields include a TitleBar, a
 * SwipeRecyclerView and a HomeBatteryView. The layout must declare those classes, or subclasses of
 * them, for the generic lookups to assign without a ClassCastException.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.application.common.widget.recyclerview.swipe.SwipeRecyclerView;
import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.view.HomeBatteryView;

public final class ActivityMasterDeviceSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivDeviceCurrent;

    /**
     * Typed as TextView, so the layout entry with this ID must be a TextView or a subclass of it.
     */
    @NonNull
    public final TextView ivMasterLabel;

    /**
     * Not found by ID: bind assigns the root here, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout llWirelessMonitor;

    @NonNull
    public final SwipeRecyclerView rlvDeviceSwitch;

    @NonNull
    public final TitleBar titleBarView;

    /**
     * Typed as the app's HomeBatteryView. bind's lookup assigns whatever view carries
     * tv_device_battery to this type.
     */
    @NonNull
    public final HomeBatteryView tvDeviceBattery;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvDeviceTitleMaster;

    @NonNull
    public final TextView tvDeviceTitleSub;

    /**
     * Only bind calls this, with every view already checked non-null, so callers never see a null
     * field.
     */
    private ActivityMasterDeviceSwitchBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivDeviceCurrent, @NonNull TextView ivMasterLabel,
            @NonNull LinearLayout llWirelessMonitor, @NonNull SwipeRecyclerView rlvDeviceSwitch,
            @NonNull TitleBar titleBarView, @NonNull HomeBatteryView tvDeviceBattery,
            @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceTitleMaster,
            @NonNull TextView tvDeviceTitleSub) {
        this.rootView = rootView;
        this.ivDeviceCurrent = ivDeviceCurrent;
        this.ivMasterLabel = ivMasterLabel;
        this.llWirelessMonitor = llWirelessMonitor;
        this.rlvDeviceSwitch = rlvDeviceSwitch;
        this.titleBarView = titleBarView;
        this.tvDeviceBattery = tvDeviceBattery;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceTitleMaster = tvDeviceTitleMaster;
        this.tvDeviceTitleSub = tvDeviceTitleSub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMasterDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMasterDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root. When a parent is
        // given, it still supplies layout params for that root.
        View root = inflater.inflate(R.layout.activity_master_device_switch, parent, false);
        // Attaching by hand requires a non-null parent; a true flag with a null parent throws at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMasterDeviceSwitchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_device_current;
            ImageView ivDeviceCurrent = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceCurrent == null) {
                break missingId;
            }

            id = R.id.iv_master_label;
            TextView ivMasterLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivMasterLabel == null) {
                break missingId;
            }

            // The root is cast rather than searched for. If the root is not a LinearLayout, this
            // throws ClassCastException after the first two lookups have succeeded.
            LinearLayout llWirelessMonitor = (LinearLayout) rootView;

            id = R.id.rlv_device_switch;
            SwipeRecyclerView rlvDeviceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rlvDeviceSwitch == null) {
                break missingId;
            }

            id = R.id.title_bar_view;
            TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.tv_device_battery;
            HomeBatteryView tvDeviceBattery = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceBattery == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_device_title_master;
            TextView tvDeviceTitleMaster = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceTitleMaster == null) {
                break missingId;
            }

            id = R.id.tv_device_title_sub;
            TextView tvDeviceTitleSub = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceTitleSub == null) {
                break missingId;
            }

            // The root is cast again for the rootView field, so rootView and llWirelessMonitor end
            // up referring to the same view.
            return new ActivityMasterDeviceSwitchBinding((LinearLayout) rootView, ivDeviceCurrent,
                    ivMasterLabel, llWirelessMonitor, rlvDeviceSwitch, titleBarView, tvDeviceBattery,
                    tvDeviceName, tvDeviceTitleMaster, tvDeviceTitleSub);
        }
        // Turns the ID left by the failed lookup into its resource name, e.g. a missing
        // tv_device_name is reported by name, not by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
