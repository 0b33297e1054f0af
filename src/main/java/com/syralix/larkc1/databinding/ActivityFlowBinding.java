/*
 * Gives one object with a typed field for each view of the activity_flow layout: a video view, a
 * seek bar, duration, title and description text, and two more controls. inflate builds the view
 * tree and passes its root to bind. bind searches that tree for the eight required ids in field
 * order and either returns a fully filled object or throws naming the first id it could not find.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ActivityFlowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentDuration;

    @NonNull
    public final TextView fullScreenBtn;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView totalDuration;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final VideoView videoFlow;

    /**
     * Private, so fields are set only by bind once all eight lookups have succeeded; they are
     * final and never reassigned.
     */
    private ActivityFlowBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView currentDuration, @NonNull TextView fullScreenBtn,
            @NonNull ImageView ivBack, @NonNull SeekBar seekBar, @NonNull TextView totalDuration,
            @NonNull TextView tvDescription, @NonNull TextView tvTitle,
            @NonNull VideoView videoFlow) {
        this.rootView = rootView;
        this.currentDuration = currentDuration;
        this.fullScreenBtn = fullScreenBtn;
        this.ivBack = ivBack;
        this.seekBar = seekBar;
        this.totalDuration = totalDuration;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
        this.videoFlow = videoFlow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFlowBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root gets no layout params from a parent and stays
        // detached until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so attaching happens only in the branch below; a
        // given parent still supplies layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFlowBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // Breaking out of this label skips the return, so control can only reach the throw with id
        // set to the lookup that came back null.
        missingId: {
            id = R.id.current_duration;
            // The generic lookup result is cast to each local's type on assignment, so an element
            // of the wrong class raises ClassCastException instead of giving null.
            TextView currentDuration = ViewBindings.findChildViewById(rootView, id);
            if (currentDuration == null) {
                break missingId;
            }

            id = R.id.full_screen_btn;
            TextView fullScreenBtn = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenBtn == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.total_duration;
            TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
            if (totalDuration == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.video_flow;
            VideoView videoFlow = ViewBindings.findChildViewById(rootView, id);
            if (videoFlow == null) {
                break missingId;
            }

            return new ActivityFlowBinding((ConstraintLayout) rootView, currentDuration,
                    fullScreenBtn, ivBack, seekBar, totalDuration, tvDescription, tvTitle,
                    videoFlow);
        }
        // Example: with current_duration, full_screen_btn and iv_back present but seek_bar absent,
        // the block exits with id equal to R.id.seek_bar and the message ends in id/seek_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
