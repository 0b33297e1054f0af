/*
 * Binds the fragment_recording_cloud_list layout. inflate builds the tree, and bind gathers a
 * SwipeRecyclerView, a ClassicsHeader, a SmartRefreshLayout and two included layouts. The included
 * layouts are wrapped as a LayoutMusicStyleNoDataBinding and a LayoutSoundEffectNoNetBinding.
 * Every id is required, and the first one missing in lookup order ends binding with a
 * NullPointerException that names it. The binding only stores references; deciding which of the
 * list and the two included layouts is shown is left to callers.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.recyclerview.swipe.SwipeRecyclerView;
import com.syralix.larkc1.c6201.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRecordingCloudListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwipeRecyclerView recyclerView;

    @NonNull
    public final ClassicsHeader refreshHeader;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * This field and the next hold bindings for included layouts, not views; bind builds each one
     * from the view found under its id.
     */
    @NonNull
    public final LayoutMusicStyleNoDataBinding viewRecordingCloudEmpty;

    @NonNull
    public final LayoutSoundEffectNoNetBinding viewRecordingCloudNoNet;

    private FragmentRecordingCloudListBinding(@NonNull ConstraintLayout rootView,
            @NonNull SwipeRecyclerView recyclerView, @NonNull ClassicsHeader refreshHeader,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LayoutMusicStyleNoDataBinding viewRecordingCloudEmpty,
            @NonNull LayoutSoundEffectNoNetBinding viewRecordingCloudNoNet) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshHeader = refreshHeader;
        this.refreshLayout = refreshLayout;
        this.viewRecordingCloudEmpty = viewRecordingCloudEmpty;
        this.viewRecordingCloudNoNet = viewRecordingCloudNoNet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecordingCloudListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecordingCloudListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached even when attachToParent is true, so the addView below
        // adds it to parent exactly once; parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_recording_cloud_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws after addView has run, the root stays attached to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentRecordingCloudListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_header;
            // The header and the refresh layout are each found by id under the root independently;
            // how they are nested is not checked here.
            ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
            if (refreshHeader == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.view_recording_cloud_empty;
            // Found as a plain View and then handed to the nested bind. An exception from that
            // bind propagates before view_recording_cloud_no_net is looked up.
            View viewRecordingCloudEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewRecordingCloudEmpty == null) {
                break missingId;
            }
            LayoutMusicStyleNoDataBinding binding_viewRecordingCloudEmpty = LayoutMusicStyleNoDataBinding.bind(viewRecordingCloudEmpty);

            id = R.id.view_recording_cloud_no_net;
            View viewRecordingCloudNoNet = ViewBindings.findChildViewById(rootView, id);
            if (viewRecordingCloudNoNet == null) {
                break missingId;
            }
            LayoutSoundEffectNoNetBinding binding_viewRecordingCloudNoNet = LayoutSoundEffectNoNetBinding.bind(viewRecordingCloudNoNet);

            // The root is cast to ConstraintLayout only here, after all five lookups, so a wrong
            // root type shows up as ClassCastException once every id has been found.
            return new FragmentRecordingCloudListBinding((ConstraintLayout) rootView, recyclerView,
                    refreshHeader, refreshLayout, binding_viewRecordingCloudEmpty,
                    binding_viewRecordingCloudNoNet);
        }
        // The reported name comes from id, which the failing check left unchanged, so it is the
        // first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
