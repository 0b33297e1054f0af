/*
 * Holds references to six views under a LinearLayout root: two ConstraintLayouts, two ImageViews
 * and two TextViews, named for a presets entry and a recording-files entry. inflate creates the
 * view_my_presets_entrance layout and passes its root to bind. bind resolves all six views by id
 * before building the object, so it either returns an object with every field set or throws. The
 * fields are public and final, and the root is reachable only through getRoot.
 */
package com.syralix.larkc1.databinding;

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

import com.syralix.larkc1.R;

public final class ViewMyPresetsEntranceBinding implements ViewBinding {

    /**
     * Root of the tree. bind casts the passed view to LinearLayout, so binding a view of another
     * type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout cslMyPresets;
    @NonNull
    public final ConstraintLayout cslRecordingFiles;
    @NonNull
    public final ImageView ivMyPreset;
    @NonNull
    public final ImageView ivRecording;
    @NonNull
    public final TextView tvMyPresetTitle;
    @NonNull
    public final TextView tvRecordingTitle;

    private ViewMyPresetsEntranceBinding(@NonNull LinearLayout linearLayout, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.cslMyPresets = constraintLayout;
        this.cslRecordingFiles = constraintLayout2;
        this.ivMyPreset = imageView;
        this.ivRecording = imageView2;
        this.tvMyPresetTitle = textView;
        this.tvRecordingTitle = textView2;
    }

    /**
     * Six lookups run in the order csl_my_presets, csl_recording_files, iv_my_preset,
     * iv_recording, tv_my_preset_title, tv_recording_title, and each runs only after the previous
     * one succeeds. For example, if the first four are found and tv_my_preset_title is not, id was
     * last set to that resource. The message is then "Missing required view with ID: " followed by
     * its full resource name in package:id/entry form.
     */
    @NonNull
    public static ViewMyPresetsEntranceBinding bind(@NonNull View view) {
        // Tracks the id currently being looked up, so the error names the missing view
        int id = R.id.csl_my_presets;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.csl_recording_files;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout2 != null) {
                id = R.id.iv_my_preset;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.iv_recording;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView2 != null) {
                        id = R.id.tv_my_preset_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = R.id.tv_recording_title;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView2 != null) {
                                return new ViewMyPresetsEntranceBinding((LinearLayout) view, constraintLayout, constraintLayout2, imageView, imageView2, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates without a parent, so the root has no parent-derived layout params and is not
     * attached anywhere.
     */
    @NonNull
    public static ViewMyPresetsEntranceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ViewMyPresetsEntranceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating unattached makes the returned view the layout root that bind expects. A true
        // attachToParent then adds it explicitly and needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.view_my_presets_entrance, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
