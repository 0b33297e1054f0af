/*
 * Wraps the inflated activity_hl_device_vol_track_6303 layout in an object whose final fields hold
 * nine descendant views found by ID, plus the root ConstraintLayout exposed under two names.
 * Callers read views from these fields instead of calling findViewById themselves. inflate builds
 * the view tree and passes it to bind. bind resolves each required ID in turn and then either
 * calls the private constructor or throws, naming the first ID it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.c6303.R;

import eightbitlab.com.blurview.BlurView;

public final class ActivityHlDeviceVolTrack6303Binding implements ViewBinding {

    @NonNull
    public final BlurView blurBottomMenu;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by ID: bind assigns the root view itself here, so this is the same object that
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout blurTarget;

    @NonNull
    public final ConstraintLayout ctCanto;

    @NonNull
    public final ConstraintLayout ctEquipment;

    @NonNull
    public final ImageView ivCanto;

    @NonNull
    public final ImageView ivEquipment;

    @NonNull
    public final ViewPager2 navHostFragment;

    @NonNull
    public final LinearLayout navToggleGroup;

    @NonNull
    public final TextView tvCanto;

    @NonNull
    public final TextView tvEquipment;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, which is what lets
     * every field carry NonNull.
     */
    private ActivityHlDeviceVolTrack6303Binding(@NonNull ConstraintLayout rootView,
                                                @NonNull BlurView blurBottomMenu, @NonNull ConstraintLayout blurTarget,
                                                @NonNull ConstraintLayout ctCanto, @NonNull ConstraintLayout ctEquipment, @NonNull ImageView ivCanto,
                                                @NonNull ImageView ivEquipment, @NonNull ViewPager2 navHostFragment,
                                                @NonNull LinearLayout navToggleGroup, @NonNull TextView tvCanto, @NonNull TextView tvEquipment) {
        this.rootView = rootView;
        this.blurBottomMenu = blurBottomMenu;
        this.blurTarget = blurTarget;
        this.ctCanto = ctCanto;
        this.ctEquipment = ctEquipment;
        this.ivCanto = ivCanto;
        this.ivEquipment = ivEquipment;
        this.navHostFragment = navHostFragment;
        this.navToggleGroup = navToggleGroup;
        this.tvCanto = tvCanto;
        this.tvEquipment = tvEquipment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6303Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6303Binding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attachToRoot false even when attaching, so the call returns the layout's own root
        // rather than the parent; a given parent still supplies layout params for that root.
        // Attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_hl_device_vol_track_6303, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6303Binding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump with break to the single error path below,
        // instead of repeating the throw nine times.
        missingId:
        {
            id = R.id.blur_bottom_menu;
            BlurView blurBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (blurBottomMenu == null) {
                break missingId;
            }

            // The root is cast here rather than looked up. A root of another type throws
            // ClassCastException at this point, after blurBottomMenu has already been found.
            ConstraintLayout blurTarget = (ConstraintLayout) rootView;

            id = R.id.ct_canto;
            ConstraintLayout ctCanto = ViewBindings.findChildViewById(rootView, id);
            if (ctCanto == null) {
                break missingId;
            }

            id = R.id.ct_equipment;
            ConstraintLayout ctEquipment = ViewBindings.findChildViewById(rootView, id);
            if (ctEquipment == null) {
                break missingId;
            }

            id = R.id.iv_canto;
            ImageView ivCanto = ViewBindings.findChildViewById(rootView, id);
            if (ivCanto == null) {
                break missingId;
            }

            id = R.id.iv_equipment;
            ImageView ivEquipment = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipment == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment;
            ViewPager2 navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.navToggleGroup;
            LinearLayout navToggleGroup = ViewBindings.findChildViewById(rootView, id);
            if (navToggleGroup == null) {
                break missingId;
            }

            id = R.id.tv_canto;
            TextView tvCanto = ViewBindings.findChildViewById(rootView, id);
            if (tvCanto == null) {
                break missingId;
            }

            id = R.id.tv_equipment;
            TextView tvEquipment = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipment == null) {
                break missingId;
            }

            return new ActivityHlDeviceVolTrack6303Binding((ConstraintLayout) rootView, blurBottomMenu,
                    blurTarget, ctCanto, ctEquipment, ivCanto, ivEquipment, navHostFragment,
                    navToggleGroup, tvCanto, tvEquipment);
        }
        // Converts the numeric ID left in id into its resource name, in the form
        // package:id/tv_canto, so the message points at the layout entry that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
