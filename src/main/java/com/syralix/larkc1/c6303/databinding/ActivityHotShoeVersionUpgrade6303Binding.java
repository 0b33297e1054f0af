/*
 * Binds the activity_hot_shoe_version_upgrade_6303 layout. inflate builds the view tree and hands
 * it to bind, which resolves four required child views by ID. The resulting instance exposes those
 * views and the root ConstraintLayout through final fields. A missing child aborts bind with an
 * exception naming its ID, so any instance that is returned has every field set.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityHotShoeVersionUpgrade6303Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvDeviceVersion;

    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvFirmwareUpgradeTitle;

    @NonNull
    public final TextView tvOtaStart;

    /**
     * Private, so bind is the only way to get an instance, and it calls this only after all four
     * lookups succeed.
     */
    private ActivityHotShoeVersionUpgrade6303Binding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvDeviceVersion, @NonNull TitleBar titleBarView,
            @NonNull TextView tvFirmwareUpgradeTitle, @NonNull TextView tvOtaStart) {
        this.rootView = rootView;
        this.rvDeviceVersion = rvDeviceVersion;
        this.titleBarView = titleBarView;
        this.tvFirmwareUpgradeTitle = tvFirmwareUpgradeTitle;
        this.tvOtaStart = tvOtaStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHotShoeVersionUpgrade6303Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHotShoeVersionUpgrade6303Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so this returns the layout's root, not the parent; any parent
        // still shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_hot_shoe_version_upgrade_6303, parent, false);
        // A true flag with a null parent fails here, so attaching requires a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHotShoeVersionUpgrade6303Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_device_version;
            RecyclerView rvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceVersion == null) {
                break missingId;
            }

            id = R.id.title_bar_view;
            TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.tv_firmware_upgrade_title;
            TextView tvFirmwareUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmwareUpgradeTitle == null) {
                break missingId;
            }

            id = R.id.tv_ota_start;
            TextView tvOtaStart = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaStart == null) {
                break missingId;
            }

            // The root is cast only here, after all four lookups succeed. A root that is not a
            // ConstraintLayout throws ClassCastException instead of the missing-view exception.
            return new ActivityHotShoeVersionUpgrade6303Binding((ConstraintLayout) rootView, rvDeviceVersion,
                    titleBarView, tvFirmwareUpgradeTitle, tvOtaStart);
        }
        // Resolves the failed ID to its resource name, so the error names the layout entry rather
        // than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
