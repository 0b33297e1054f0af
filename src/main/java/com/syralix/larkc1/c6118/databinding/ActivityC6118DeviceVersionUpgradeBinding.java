/*
 * Binds the activity_c6118_device_version_upgrade layout to typed fields: a RecyclerView, a
 * TitleBar and two TextViews under a ConstraintLayout root. Both inflate overloads end in bind,
 * which looks up each required child by id and builds the binding only when all four are found, so
 * no field of a returned binding is null. If any view is absent, bind throws a
 * NullPointerException naming the first missing id instead of returning a partial object.
 */
package com.syralix.larkc1.c6118.databinding;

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
import com.syralix.larkc1.c6118.R;

public final class ActivityC6118DeviceVersionUpgradeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvDeviceVersion;

    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvOtaStart;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only way to get an instance, and every view it stores has already
     * passed a null check.
     */
    private ActivityC6118DeviceVersionUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvDeviceVersion, @NonNull TitleBar titleBarView, @NonNull TextView tvOtaStart, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rvDeviceVersion = rvDeviceVersion;
        this.titleBarView = titleBarView;
        this.tvOtaStart = tvOtaStart;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    
    @NonNull
    public static ActivityC6118DeviceVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no parent-derived layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static ActivityC6118DeviceVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attaching is
        // never left to the inflater but done by hand below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_c6118_device_version_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static ActivityC6118DeviceVersionUpgradeBinding bind(@NonNull View rootView) {
        String missingId;
        // id is reassigned before each lookup, so when a check fails and control drops out of the
        // nested ifs it still holds the id that was not found; if the RecyclerView and TitleBar
        // are found but tv_ota_start is not, the error names tv_ota_start.
        int id = R.id.rv_device_version;
        RecyclerView rvDeviceVersion = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvDeviceVersion != null) {
            id = R.id.title_bar_view;
            TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBarView != null) {
                id = R.id.tv_ota_start;
                TextView tvOtaStart = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvOtaStart != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        // The root is cast to ConstraintLayout, so a root of another class fails
                        // with ClassCastException even when all four children exist.
                        return new ActivityC6118DeviceVersionUpgradeBinding((ConstraintLayout) rootView, rvDeviceVersion, titleBarView, tvOtaStart, tvTitle);
                    }
                }
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
