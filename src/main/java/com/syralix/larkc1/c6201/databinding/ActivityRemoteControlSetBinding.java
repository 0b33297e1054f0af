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

/**
 * View-binding holder for activity_remote_control_set, whose root is a ConstraintLayout holding a
 * fragment container and a title bar.
 */
public final class ActivityRemoteControlSetBinding implements ViewBinding {
    public final FrameLayout fragmentContainer;
    public final TitleBar tbKeySet;
    private final ConstraintLayout rootView;

    private ActivityRemoteControlSetBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, TitleBar titleBar) {

        this.rootView = constraintLayout;
        this.fragmentContainer = frameLayout;
        this.tbKeySet = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityRemoteControlSetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and then adds the view manually, so bind() gets the layout root; parent
     * must be non-null if attachToParent is true.
     */
    public static ActivityRemoteControlSetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_remote_control_set, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The id variable is reassigned before each lookup so that, if a lookup fails, the exception
     * reports the ID that was not found.
     */
    public static ActivityRemoteControlSetBinding bind(View rootView) {
        int id = R.id.fragment_container;
        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = R.id.tb_key_set;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                // The cast requires the layout root to be a ConstraintLayout.
                return new ActivityRemoteControlSetBinding((ConstraintLayout) rootView, frameLayout, titleBar);
            }
        }
        // The resource name gives the exception a readable ID instead of a number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
