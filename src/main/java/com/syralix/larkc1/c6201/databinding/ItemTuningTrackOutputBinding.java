/*
 * Binds the item_tuning_track_output layout to typed public fields: a ConstraintLayout root
 * holding two audio level meters, a track seekbar, a mute control, and groups of connect,
 * disconnect, error and monitor-output sub-layouts. Both inflate overloads pass the inflated root
 * to bind. bind looks up each child by id in a fixed order, with one nested null check per view,
 * and constructs the binding only when every lookup succeeds. The root view is stored twice, as
 * rootView and as trackOutputBackground, so both names reach the same ConstraintLayout. A missing
 * child makes bind throw with that child's resource name.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.TrackSeekbarView;

public final class ItemTuningTrackOutputBinding implements ViewBinding {
    /**
     * The top and bottom AudioLevelView meters come from the equalizer UI package. bottom is
     * looked up first, so a missing bottom meter is the earliest failure bind can report.
     */
    @NonNull
    public final AudioLevelView audioLevelBottom;
    @NonNull
    public final AudioLevelView audioLevelTop;
    /**
     * Typed as a TextView rather than a Button, so only TextView members are reachable through
     * this field.
     */
    @NonNull
    public final TextView btnMute;
    /**
     * The eight ConstraintLayout fields from here through ctTuningTrackOutputName are each looked
     * up by their own id in bind. Fields are declared in alphabetical order, and bind checks them
     * in that same order.
     */
    @NonNull
    public final ConstraintLayout ctMonitor35Output;
    @NonNull
    public final ConstraintLayout ctMonitor35OutputNotUse;
    @NonNull
    public final ConstraintLayout ctOutputSilent;
    @NonNull
    public final ConstraintLayout ctOutputTrackErrorOne;
    @NonNull
    public final ConstraintLayout ctOutputTrackNameAndMute;
    @NonNull
    public final ConstraintLayout ctTrackOutputConnect;
    @NonNull
    public final ConstraintLayout ctTrackOutputDisconnect;
    @NonNull
    public final ConstraintLayout ctTuningTrackOutputName;
    /**
     * Seven ImageView fields, ivOutputApply through ivTuningTrackSign, each resolved by its own id
     * after the eight ConstraintLayout groups.
     */
    @NonNull
    public final ImageView ivOutputApply;
    @NonNull
    public final ImageView ivOutputDisconnectTrackSign;
    @NonNull
    public final ImageView ivOutputTrackApplyError;
    @NonNull
    public final ImageView ivTrackOutputToTuning;
    @NonNull
    public final ImageView ivTrackOutputToTuningNotUse;
    @NonNull
    public final ImageView ivTrackToTuningNotUse;
    @NonNull
    public final ImageView ivTuningTrackSign;
    /**
     * Returned by getRoot. bind sets it to the same object as trackOutputBackground.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Unlike every other view, bind fills this without an id lookup, so it can never be the cause
     * of the missing-view exception. It is reference-equal to getRoot().
     */
    @NonNull
    public final ConstraintLayout trackOutputBackground;
    /**
     * Custom TrackSeekbarView from the equalizer UI package, resolved by the track_seekbar id.
     */
    @NonNull
    public final TrackSeekbarView trackSeekbar;
    /**
     * These three TextViews are the last three lookups in bind. A missing tvTuningOutputTrackName
     * is only discovered after every other child has been found.
     */
    @NonNull
    public final TextView tvOutputDisconnectTrackName;
    @NonNull
    public final TextView tvOutputTuningTrackNameError;
    @NonNull
    public final TextView tvTuningOutputTrackName;

    /**
     * Private, taking twenty-four views. The first and twentieth arguments receive the same
     * ConstraintLayout from bind. Arguments are positional and many share a type, so swapping two
     * ConstraintLayout or ImageView arguments would still compile but would bind those fields to
     * the wrong views.
     */
    private ItemTuningTrackOutputBinding(@NonNull ConstraintLayout rootView, @NonNull AudioLevelView audioLevelBottom, @NonNull AudioLevelView audioLevelTop, @NonNull TextView btnMute, @NonNull ConstraintLayout ctMonitor35Output, @NonNull ConstraintLayout ctMonitor35OutputNotUse, @NonNull ConstraintLayout ctOutputSilent, @NonNull ConstraintLayout ctOutputTrackErrorOne, @NonNull ConstraintLayout ctOutputTrackNameAndMute, @NonNull ConstraintLayout ctTrackOutputConnect, @NonNull ConstraintLayout ctTrackOutputDisconnect, @NonNull ConstraintLayout ctTuningTrackOutputName, @NonNull ImageView ivOutputApply, @NonNull ImageView ivOutputDisconnectTrackSign, @NonNull ImageView ivOutputTrackApplyError, @NonNull ImageView ivTrackOutputToTuning, @NonNull ImageView ivTrackOutputToTuningNotUse, @NonNull ImageView ivTrackToTuningNotUse, @NonNull ImageView ivTuningTrackSign, @NonNull ConstraintLayout trackOutputBackground, @NonNull TrackSeekbarView trackSeekbar, @NonNull TextView tvOutputDisconnectTrackName, @NonNull TextView tvOutputTuningTrackNameError, @NonNull TextView tvTuningOutputTrackName) {
        this.rootView = rootView;
        this.audioLevelBottom = audioLevelBottom;
        this.audioLevelTop = audioLevelTop;
        this.btnMute = btnMute;
        this.ctMonitor35Output = ctMonitor35Output;
        this.ctMonitor35OutputNotUse = ctMonitor35OutputNotUse;
        this.ctOutputSilent = ctOutputSilent;
        this.ctOutputTrackErrorOne = ctOutputTrackErrorOne;
        this.ctOutputTrackNameAndMute = ctOutputTrackNameAndMute;
        this.ctTrackOutputConnect = ctTrackOutputConnect;
        this.ctTrackOutputDisconnect = ctTrackOutputDisconnect;
        this.ctTuningTrackOutputName = ctTuningTrackOutputName;
        this.ivOutputApply = ivOutputApply;
        this.ivOutputDisconnectTrackSign = ivOutputDisconnectTrackSign;
        this.ivOutputTrackApplyError = ivOutputTrackApplyError;
        this.ivTrackOutputToTuning = ivTrackOutputToTuning;
        this.ivTrackOutputToTuningNotUse = ivTrackOutputToTuningNotUse;
        this.ivTrackToTuningNotUse = ivTrackToTuningNotUse;
        this.ivTuningTrackSign = ivTuningTrackSign;
        this.trackOutputBackground = trackOutputBackground;
        this.trackSeekbar = trackSeekbar;
        this.tvOutputDisconnectTrackName = tvOutputDisconnectTrackName;
        this.tvOutputTuningTrackNameError = tvOutputTuningTrackNameError;
        this.tvTuningOutputTrackName = tvTuningOutputTrackName;
    }

    @Override
    // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object as trackOutputBackground, so changes made through either field reach the one
        // root view.
        return this.rootView;
    }

    @NonNull
    public static ItemTuningTrackOutputBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is nothing to attach to, so this overload never adds the view
        // anywhere.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemTuningTrackOutputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself, which bind
        // needs to cast to ConstraintLayout. Passing parent still lets the inflater build layout
        // params for the root. When attachToParent is true, parent must be non-null, since addView
        // is called on it.
        View root = inflater.inflate(R.layout.item_tuning_track_output, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks eighteen child ids before the root cast and four after, one nested if per view,
     * twenty-two lookups in all. The first null lookup skips the rest of the nest and falls
     * through to the throw, with id still holding that view's resource id.
     */
    @NonNull
    public static ItemTuningTrackOutputBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so the error can name the missing one
        int id = R.id.audio_level_bottom;
        // Example: if audio_level_top is absent, this lookup succeeds, id is reassigned to
        // audio_level_top, the next lookup returns null, and the exception names the
        // audio_level_top resource.
        AudioLevelView audioLevelBottom = ViewBindings.findChildViewById(rootView, id);
        if (audioLevelBottom != null) {
            id = R.id.audio_level_top;
            AudioLevelView audioLevelTop = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelTop != null) {
                id = R.id.btn_mute;
                TextView btnMute = ViewBindings.findChildViewById(rootView, id);
                if (btnMute != null) {
                    id = R.id.ct_monitor_35_output;
                    ConstraintLayout ctMonitor35Output = ViewBindings.findChildViewById(rootView, id);
                    // ctMonitor35Output and ctMonitor35OutputNotUse are separate ids, and both are
                    // required. A layout that keeps only one of them fails bind.
                    if (ctMonitor35Output != null) {
                        id = R.id.ct_monitor_35_output_not_use;
                        ConstraintLayout ctMonitor35OutputNotUse = ViewBindings.findChildViewById(rootView, id);
                        if (ctMonitor35OutputNotUse != null) {
                            id = R.id.ct_output_silent;
                            ConstraintLayout ctOutputSilent = ViewBindings.findChildViewById(rootView, id);
                            if (ctOutputSilent != null) {
                                id = R.id.ct_output_track_error_one;
                                ConstraintLayout ctOutputTrackErrorOne = ViewBindings.findChildViewById(rootView, id);
                                if (ctOutputTrackErrorOne != null) {
                                    id = R.id.ct_output_track_name_and_mute;
                                    ConstraintLayout ctOutputTrackNameAndMute = ViewBindings.findChildViewById(rootView, id);
                                    if (ctOutputTrackNameAndMute != null) {
                                        id = R.id.ct_track_output_connect;
                                        ConstraintLayout ctTrackOutputConnect = ViewBindings.findChildViewById(rootView, id);
                                        if (ctTrackOutputConnect != null) {
                                            id = R.id.ct_track_output_disconnect;
                                            ConstraintLayout ctTrackOutputDisconnect = ViewBindings.findChildViewById(rootView, id);
                                            if (ctTrackOutputDisconnect != null) {
                                                id = R.id.ct_tuning_track_output_name;
                                                ConstraintLayout ctTuningTrackOutputName = ViewBindings.findChildViewById(rootView, id);
                                                // Last of the eight ConstraintLayout groups; after
                                                // it the seven ImageViews are checked.
                                                if (ctTuningTrackOutputName != null) {
                                                    id = R.id.iv_output_apply;
                                                    ImageView ivOutputApply = ViewBindings.findChildViewById(rootView, id);
                                                    if (ivOutputApply != null) {
                                                        id = R.id.iv_output_disconnect_track_sign;
                                                        ImageView ivOutputDisconnectTrackSign = ViewBindings.findChildViewById(rootView, id);
                                                        if (ivOutputDisconnectTrackSign != null) {
                                                            id = R.id.iv_output_track_apply_error;
                                                            ImageView ivOutputTrackApplyError = ViewBindings.findChildViewById(rootView, id);
                                                            if (ivOutputTrackApplyError != null) {
                                                                id = R.id.iv_track_output_to_tuning;
                                                                ImageView ivTrackOutputToTuning = ViewBindings.findChildViewById(rootView, id);
                                                                // ivTrackOutputToTuningNotUse and
                                                                // ivTrackToTuningNotUse below are distinct ids and
                                                                // distinct fields, so both must exist in the layout.
                                                                if (ivTrackOutputToTuning != null) {
                                                                    id = R.id.iv_track_output_to_tuning_not_use;
                                                                    ImageView ivTrackOutputToTuningNotUse = ViewBindings.findChildViewById(rootView, id);
                                                                    if (ivTrackOutputToTuningNotUse != null) {
                                                                        id = R.id.iv_track_to_tuning_not_use;
                                                                        ImageView ivTrackToTuningNotUse = ViewBindings.findChildViewById(rootView, id);
                                                                        if (ivTrackToTuningNotUse != null) {
                                                                            id = R.id.iv_tuning_track_sign;
                                                                            ImageView ivTuningTrackSign = ViewBindings.findChildViewById(rootView, id);
                                                                            if (ivTuningTrackSign != null) {
                                                                                // the root layout doubles as the track output background
                                                                                ConstraintLayout trackOutputBackground = (ConstraintLayout) rootView;
                                                                                // The cast just above runs before track_seekbar is
                                                                                // checked. A root that is not a ConstraintLayout
                                                                                // therefore throws ClassCastException there, even if
                                                                                // later children are also missing.
                                                                                id = R.id.track_seekbar;
                                                                                TrackSeekbarView trackSeekbar = ViewBindings.findChildViewById(rootView, id);
                                                                                if (trackSeekbar != null) {
                                                                                    id = R.id.tv_output_disconnect_track_name;
                                                                                    TextView tvOutputDisconnectTrackName = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvOutputDisconnectTrackName != null) {
                                                                                        id = R.id.tv_output_tuning_track_name_error;
                                                                                        TextView tvOutputTuningTrackNameError = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvOutputTuningTrackNameError != null) {
                                                                                            id = R.id.tv_tuning_output_track_name;
                                                                                            TextView tvTuningOutputTrackName = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvTuningOutputTrackName != null) {
                                                                                                // Reached only when all twenty-two lookups returned
                                                                                                // non-null, which is what makes every field safe to
                                                                                                // mark @NonNull.
                                                                                                return new ItemTuningTrackOutputBinding(trackOutputBackground, audioLevelBottom, audioLevelTop, btnMute, ctMonitor35Output, ctMonitor35OutputNotUse, ctOutputSilent, ctOutputTrackErrorOne, ctOutputTrackNameAndMute, ctTrackOutputConnect, ctTrackOutputDisconnect, ctTuningTrackOutputName, ivOutputApply, ivOutputDisconnectTrackSign, ivOutputTrackApplyError, ivTrackOutputToTuning, ivTrackOutputToTuningNotUse, ivTrackToTuningNotUse, ivTuningTrackSign, trackOutputBackground, trackSeekbar, tvOutputDisconnectTrackName, tvOutputTuningTrackNameError, tvTuningOutputTrackName);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown with the id left by the failing step. getResourceName expands that id to its full
        // resource name for the message; for example, if the ct_output_silent group is missing,
        // its name appears.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
