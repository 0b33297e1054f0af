/*
 * Binds the fragment_professional_mtbd_compress layout. inflate builds the view tree, and bind
 * walks it by resource id to collect two AudioLevelView meters, an MtbdCompressView, a
 * ProfessionControlAdjustView, an HlLoadingView, the layouts around them and a set of
 * ProfessionControlView controls into final fields. Every id is required, and the first one found
 * missing stops binding with a NullPointerException that names it. A returned instance therefore
 * always holds only non-null views. Callers inflate or bind once, then read the fields and
 * getRoot(); instances share no state.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.control.ProfessionControlView;
import com.syralix.sound.ui_component.equalizer.mtbd.MtbdCompressView;

public final class FragmentProfessionalMtbdCompressBinding implements ViewBinding {
    /**
     * Each public field is assigned once in the private constructor from a view that bind found
     * under the root by id, and is never reassigned, so holders of the binding see the same views
     * for its whole life.
     */
    @NonNull
    public final ProfessionControlAdjustView adjustView;

    @NonNull
    public final FrameLayout adjustViewLayout;

    @NonNull
    public final AudioLevelView audioLevelOutputLeft;

    @NonNull
    public final AudioLevelView audioLevelOutputRight;

    @NonNull
    public final LinearLayout bottomControl;

    @NonNull
    public final MtbdCompressView compressView;

    @NonNull
    public final LinearLayout containerRoot;

    @NonNull
    public final ProfessionControlView controlChainState;

    @NonNull
    public final ProfessionControlView controlCompressRatio;

    @NonNull
    public final ProfessionControlView controlFrequencyDelete;

    @NonNull
    public final ProfessionControlView controlFrequencyEnable;

    @NonNull
    public final ProfessionControlView controlFrequencyHigh;

    @NonNull
    public final ProfessionControlView controlFrequencyLow;

    @NonNull
    public final ProfessionControlView controlFrequencyMid;

    @NonNull
    public final ProfessionControlView controlRange;

    @NonNull
    public final ProfessionControlView controlReset;

    @NonNull
    public final ProfessionControlView controlSegmentPointGain;

    @NonNull
    public final ProfessionControlView controlThreshold;

    @NonNull
    public final ProfessionControlView controlTotalGain;

    /**
     * Holds the inflated or supplied root, kept private and exposed through getRoot(). bind casts
     * it to FrameLayout, so a root of any other type fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Not looked up by id: bind assigns the root itself here, so fragmentRoot and getRoot() return
     * the same object.
     */
    @NonNull
    public final FrameLayout fragmentRoot;

    @NonNull
    public final HlLoadingView loadingView;

    @NonNull
    public final LinearLayout mtbdRoot;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument. Most parameters share the ProfessionControlView type, so swapping two of them in
     * the call in bind would still compile but would wire controls to the wrong fields.
     */
    private FragmentProfessionalMtbdCompressBinding(@NonNull FrameLayout rootView,
            @NonNull ProfessionControlAdjustView adjustView, @NonNull FrameLayout adjustViewLayout,
            @NonNull AudioLevelView audioLevelOutputLeft, @NonNull AudioLevelView audioLevelOutputRight,
            @NonNull LinearLayout bottomControl, @NonNull MtbdCompressView compressView,
            @NonNull LinearLayout containerRoot, @NonNull ProfessionControlView controlChainState,
            @NonNull ProfessionControlView controlCompressRatio,
            @NonNull ProfessionControlView controlFrequencyDelete,
            @NonNull ProfessionControlView controlFrequencyEnable,
            @NonNull ProfessionControlView controlFrequencyHigh,
            @NonNull ProfessionControlView controlFrequencyLow,
            @NonNull ProfessionControlView controlFrequencyMid,
            @NonNull ProfessionControlView controlRange, @NonNull ProfessionControlView controlReset,
            @NonNull ProfessionControlView controlSegmentPointGain,
            @NonNull ProfessionControlView controlThreshold,
            @NonNull ProfessionControlView controlTotalGain, @NonNull FrameLayout fragmentRoot,
            @NonNull HlLoadingView loadingView, @NonNull LinearLayout mtbdRoot) {
        this.rootView = rootView;
        this.adjustView = adjustView;
        this.adjustViewLayout = adjustViewLayout;
        this.audioLevelOutputLeft = audioLevelOutputLeft;
        this.audioLevelOutputRight = audioLevelOutputRight;
        this.bottomControl = bottomControl;
        this.compressView = compressView;
        this.containerRoot = containerRoot;
        this.controlChainState = controlChainState;
        this.controlCompressRatio = controlCompressRatio;
        this.controlFrequencyDelete = controlFrequencyDelete;
        this.controlFrequencyEnable = controlFrequencyEnable;
        this.controlFrequencyHigh = controlFrequencyHigh;
        this.controlFrequencyLow = controlFrequencyLow;
        this.controlFrequencyMid = controlFrequencyMid;
        this.controlRange = controlRange;
        this.controlReset = controlReset;
        this.controlSegmentPointGain = controlSegmentPointGain;
        this.controlThreshold = controlThreshold;
        this.controlTotalGain = controlTotalGain;
        this.fragmentRoot = fragmentRoot;
        this.loadingView = loadingView;
        this.mtbdRoot = mtbdRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached tree: it delegates with a null parent and attachToParent false, so
     * the root gets no layout params from a container.
     */
    @NonNull
    public static FragmentProfessionalMtbdCompressBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because it is dereferenced directly;
     * when it is false, parent only serves the inflater.
     */
    @NonNull
    public static FragmentProfessionalMtbdCompressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for the root from parent
        // without attaching it, so the explicit addView below attaches it exactly once.
        View root = inflater.inflate(R.layout.fragment_professional_mtbd_compress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if an id is missing the exception comes after the root
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentProfessionalMtbdCompressBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. When a check breaks out of the block, it still
        // names the missing view, which the error message after the block reports.
        int id;
        // Labeled block used as a single exit: each failed lookup breaks to the shared throw after
        // it, and only the successful path returns from inside. Lookups run in this fixed order,
        // so with both adjust_view_layout and loading_view absent the message names
        // adjust_view_layout, the first one checked.
        missingId: {
            id = R.id.adjust_view;
            // findChildViewById returns a generic type, so this assignment carries an unchecked
            // cast. A view that exists under this id but is not a ProfessionControlAdjustView
            // fails here with ClassCastException instead of the missing-view error.
            ProfessionControlAdjustView adjustView = ViewBindings.findChildViewById(rootView, id);
            if (adjustView == null) {
                break missingId;
            }

            id = R.id.adjust_view_layout;
            FrameLayout adjustViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (adjustViewLayout == null) {
                break missingId;
            }

            id = R.id.audio_level_output_left;
            AudioLevelView audioLevelOutputLeft = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelOutputLeft == null) {
                break missingId;
            }

            id = R.id.audio_level_output_right;
            AudioLevelView audioLevelOutputRight = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelOutputRight == null) {
                break missingId;
            }

            id = R.id.bottom_control;
            LinearLayout bottomControl = ViewBindings.findChildViewById(rootView, id);
            if (bottomControl == null) {
                break missingId;
            }

            id = R.id.compress_view;
            MtbdCompressView compressView = ViewBindings.findChildViewById(rootView, id);
            if (compressView == null) {
                break missingId;
            }

            id = R.id.container_root;
            LinearLayout containerRoot = ViewBindings.findChildViewById(rootView, id);
            if (containerRoot == null) {
                break missingId;
            }

            id = R.id.control_chain_state;
            ProfessionControlView controlChainState = ViewBindings.findChildViewById(rootView, id);
            if (controlChainState == null) {
                break missingId;
            }

            id = R.id.control_compress_ratio;
            ProfessionControlView controlCompressRatio = ViewBindings.findChildViewById(rootView, id);
            if (controlCompressRatio == null) {
                break missingId;
            }

            id = R.id.control_frequency_delete;
            ProfessionControlView controlFrequencyDelete = ViewBindings.findChildViewById(rootView, id);
            if (controlFrequencyDelete == null) {
                break missingId;
            }

            id = R.id.control_frequency_enable;
            ProfessionControlView controlFrequencyEnable = ViewBindings.findChildViewById(rootView, id);
            if (controlFrequencyEnable == null) {
                break missingId;
            }

            id = R.id.control_frequency_high;
            ProfessionControlView controlFrequencyHigh = ViewBindings.findChildViewById(rootView, id);
            if (controlFrequencyHigh == null) {
                break missingId;
            }

            id = R.id.control_frequency_low;
            ProfessionControlView controlFrequencyLow = ViewBindings.findChildViewById(rootView, id);
            if (controlFrequencyLow == null) {
                break missingId;
            }

            id = R.id.control_frequency_mid;
            ProfessionControlView controlFrequencyMid = ViewBindings.findChildViewById(rootView, id);
            if (controlFrequencyMid == null) {
                break missingId;
            }

            id = R.id.control_range;
            ProfessionControlView controlRange = ViewBindings.findChildViewById(rootView, id);
            if (controlRange == null) {
                break missingId;
            }

            id = R.id.control_reset;
            ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, id);
            if (controlReset == null) {
                break missingId;
            }

            id = R.id.control_segment_point_gain;
            ProfessionControlView controlSegmentPointGain = ViewBindings.findChildViewById(rootView, id);
            if (controlSegmentPointGain == null) {
                break missingId;
            }

            id = R.id.control_threshold;
            ProfessionControlView controlThreshold = ViewBindings.findChildViewById(rootView, id);
            if (controlThreshold == null) {
                break missingId;
            }

            id = R.id.control_total_gain;
            ProfessionControlView controlTotalGain = ViewBindings.findChildViewById(rootView, id);
            if (controlTotalGain == null) {
                break missingId;
            }

            // The root itself fills fragmentRoot. This cast runs before loading_view and mtbd_root
            // are checked, so a root that is not a FrameLayout throws ClassCastException even if
            // those ids are also missing.
            FrameLayout fragmentRoot = (FrameLayout) rootView;

            id = R.id.loading_view;
            HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.mtbd_root;
            LinearLayout mtbdRoot = ViewBindings.findChildViewById(rootView, id);
            if (mtbdRoot == null) {
                break missingId;
            }

            // Reached only when every lookup has succeeded, so the constructor never receives
            // null. The root is cast again here for the rootView field.
            return new FragmentProfessionalMtbdCompressBinding((FrameLayout) rootView, adjustView,
                    adjustViewLayout, audioLevelOutputLeft, audioLevelOutputRight, bottomControl, compressView,
                    containerRoot, controlChainState, controlCompressRatio, controlFrequencyDelete, controlFrequencyEnable,
                    controlFrequencyHigh, controlFrequencyLow, controlFrequencyMid, controlRange, controlReset,
                    controlSegmentPointGain, controlThreshold, controlTotalGain, fragmentRoot, loadingView, mtbdRoot
                    );
        }
        // Turns the numeric id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown rather than returned as null, so callers get either a complete
        // binding or an exception, never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
