/*
 * Binds the view_audio_player layout to six typed fields: a GradientBorderView, an ImageView, a
 * FrameLayout, an HlAdvanceSeekbar6201 and two TextViews, all under a ConstraintLayout root.
 * inflate creates a detached tree, optionally adds it to a parent and passes it to bind. bind
 * resolves the six ids in the order the fields are declared and returns a binding only when every
 * one is found. The fields are final and set once in the private constructor, so a binding holds
 * the same view references for its whole life.
 */
package com.syralix.component.audio_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.component.audio_player.R;
import com.syralix.sound.ui_component.base.GradientBorderView;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

public final class ViewAudioPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GradientBorderView background;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final FrameLayout layoutEmptyState;

    @NonNull
    public final HlAdvanceSeekbar6201 seekbarProgress;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvTotalTime;

    private ViewAudioPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull GradientBorderView background, @NonNull ImageView ivPlayPause,
            @NonNull FrameLayout layoutEmptyState, @NonNull HlAdvanceSeekbar6201 seekbarProgress,
            @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime) {
        this.rootView = rootView;
        this.background = background;
        this.ivPlayPause = ivPlayPause;
        this.layoutEmptyState = layoutEmptyState;
        this.seekbarProgress = seekbarProgress;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root typed as ConstraintLayout rather than View, so callers need no cast to
        // use its layout methods.
        return rootView;
    }

    @NonNull
    public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build the root's layout parameters and never
        // attaches; addView below does that, which requires parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_audio_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAudioPlayerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.background;
            // If the view under this id is not a GradientBorderView, the implicit cast from the
            // generic lookup throws a ClassCastException.
            GradientBorderView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.layout_empty_state;
            FrameLayout layoutEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyState == null) {
                break missingId;
            }

            id = R.id.seekbar_progress;
            // The same rule holds for this seekbar: a view of another class under seekbar_progress
            // fails with a ClassCastException, not the missing-view error below.
            HlAdvanceSeekbar6201 seekbarProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekbarProgress == null) {
                break missingId;
            }

            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            return new ViewAudioPlayerBinding((ConstraintLayout) rootView, background, ivPlayPause,
                    layoutEmptyState, seekbarProgress, tvCurrentTime, tvTotalTime);
        }
        // For example, a layout lacking both tv_current_time and tv_total_time reports only
        // tv_current_time, as package:id/tv_current_time, because that lookup runs first and
        // breaks out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
