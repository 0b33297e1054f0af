/*
 * Inflates or wraps the fragment_refined_preset layout and keeps typed references to five of its
 * child views. One of those children is an included empty-state layout, which is held as its own
 * nested binding. Both inflate overloads end in bind. bind looks up every required child under the
 * root and then either builds the object or throws an exception naming the first view it could not
 * find. Once the object is built the references cannot change, and the root is reached only
 * through getRoot.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class FragmentRefinedPresetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fcvPresetTabHost;

    @NonNull
    public final ImageView ivParentLoading;

    /**
     * Holds a nested binding rather than a raw view; it is built by
     * LayoutPresetEmptyStateBinding.bind from the included layout's root view.
     */
    @NonNull
    public final LayoutPresetEmptyStateBinding layoutParentEmpty;

    @NonNull
    public final FrameLayout layoutParentLoading;

    @NonNull
    public final RecyclerView rvTopChannels;

    /**
     * The constructor is private, so bind is the only way to get an instance, and bind reaches it
     * only after every lookup returned non-null.
     */
    private FragmentRefinedPresetBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fcvPresetTabHost, @NonNull ImageView ivParentLoading,
            @NonNull LayoutPresetEmptyStateBinding layoutParentEmpty,
            @NonNull FrameLayout layoutParentLoading, @NonNull RecyclerView rvTopChannels) {
        this.rootView = rootView;
        this.fcvPresetTabHost = fcvPresetTabHost;
        this.ivParentLoading = ivParentLoading;
        this.layoutParentEmpty = layoutParentEmpty;
        this.layoutParentLoading = layoutParentLoading;
        this.rvTopChannels = rvTopChannels;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRefinedPresetBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the new view gets no parent layout params and
        // stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRefinedPresetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only supplies layout params here. The
        // attach step below calls addView on parent, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_refined_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRefinedPresetBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run in field order, and the first null result jumps past the return. For
        // example, if both iv_parent_loading and rv_top_channels are absent, only
        // iv_parent_loading is reported.
        missingId: {
            id = R.id.fcv_preset_tab_host;
            FragmentContainerView fcvPresetTabHost = ViewBindings.findChildViewById(rootView, id);
            if (fcvPresetTabHost == null) {
                break missingId;
            }

            id = R.id.iv_parent_loading;
            ImageView ivParentLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivParentLoading == null) {
                break missingId;
            }

            id = R.id.layout_parent_empty;
            View layoutParentEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutParentEmpty == null) {
                break missingId;
            }
            // The include is bound only after its root view is confirmed present, so the nested
            // bind is never handed null.
            LayoutPresetEmptyStateBinding binding_layoutParentEmpty = LayoutPresetEmptyStateBinding.bind(layoutParentEmpty);

            id = R.id.layout_parent_loading;
            FrameLayout layoutParentLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutParentLoading == null) {
                break missingId;
            }

            id = R.id.rv_top_channels;
            RecyclerView rvTopChannels = ViewBindings.findChildViewById(rootView, id);
            if (rvTopChannels == null) {
                break missingId;
            }

            // The cast requires the passed view to be a ConstraintLayout. Any other root type
            // fails here with ClassCastException, even after all children were found.
            return new FragmentRefinedPresetBinding((ConstraintLayout) rootView, fcvPresetTabHost,
                    ivParentLoading, binding_layoutParentEmpty, layoutParentLoading, rvTopChannels);
        }
        // Reached only through a break. getResourceName turns the int id into a readable name of
        // the form package:id/entry for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
