/*
 * Binds the activity_remote_control_set layout: a ConstraintLayout root that must contain a
 * FrameLayout container and a TitleBar. Both inflate methods delegate to bind, which finds both
 * views or throws before any instance exists.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityRemoteControlSetBinding implements ViewBinding {
    public final FrameLayout fragmentContainer;
    public final TitleBar tbKeySet;
    private final ConstraintLayout rootView;

    private ActivityRemoteControlSetBinding(ConstraintLayout rootView, FrameLayout fragmentContainer, TitleBar tbKeySet) {

        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.tbKeySet = tbKeySet;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityRemoteControlSetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRemoteControlSetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View view = inflater.inflate(R.layout.activity_remote_control_set, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * id is updated before each lookup, so after a failure it names the missing view. If
     * fragment_container is found but tb_key_set is not, the exception message names tb_key_set.
     */
    public static ActivityRemoteControlSetBinding bind(View rootView) {
        int id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer != null) {
            id = R.id.tb_key_set;
            TitleBar tbKeySet = ViewBindings.findChildViewById(rootView, id);
            if (tbKeySet != null) {
                // Reached only with both views found. The root must be a ConstraintLayout, or this
                // cast throws ClassCastException.
                return new ActivityRemoteControlSetBinding((ConstraintLayout) rootView, fragmentContainer, tbKeySet);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
