/*
 * Binds the hldevice_6108 layout and exposes the ConstraintLayout root along with 27 required
 * child views: buttons, per-mic connect and mute indicators, panels, switches and labels. inflate
 * creates the tree and delegates to bind. bind looks up each child by id in a fixed order, which
 * is also the constructor's argument order. It returns a binding only when every lookup succeeds,
 * and otherwise throws with the first missing view's resource name. Once built, every field is
 * final and non-null, so callers can use the views without null checks.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class Hldevice6108Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button balanceBtn;
    @NonNull
    public final Button brightBtn;
    /**
     * Typed as plain View, so whatever view class the layout places under this id passes the
     * lookup without a type mismatch.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final ConstraintLayout eqView;
    @NonNull
    public final Button gearOneBtn;
    @NonNull
    public final Button gearThreeBtn;
    @NonNull
    public final Button gearTwoBtn;
    @NonNull
    public final ImageView ivTxIdentify;
    @NonNull
    public final TextView mic1ConnectStatus;
    @NonNull
    public final ImageView mic1MuteStatus;
    @NonNull
    public final TextView mic2ConnectStatus;
    @NonNull
    public final ImageView mic2MuteStatus;
    @NonNull
    public final TextView mic3ConnectStatus;
    /**
     * A ConstraintLayout Group is itself a View found by id like the others; it refers to other
     * views by id rather than containing them as children.
     */
    @NonNull
    public final Group mic3Mic4MuteView;
    @NonNull
    public final ImageView mic3MuteStatus;
    @NonNull
    public final TextView mic4ConnectStatus;
    @NonNull
    public final ImageView mic4MuteStatus;
    @NonNull
    public final ConstraintLayout micMuteView;
    @NonNull
    public final Button overcastBtn;
    @NonNull
    public final LinearLayout reverbOption;
    @NonNull
    public final Switch reverbSwitch;
    @NonNull
    public final ConstraintLayout reverbView;
    @NonNull
    public final TextView tvEq;
    @NonNull
    public final TextView tvMicMute;
    @NonNull
    public final TextView tvReverb;
    @NonNull
    public final TextView tvTxIdentify;
    @NonNull
    public final Switch txIdentifySwitch;

    /**
     * Private so instances only come from bind; many neighbouring parameters share a type (Button,
     * TextView, ImageView), so keep this list and the call in bind in the same order, because a
     * swap would compile and quietly bind the wrong view.
     */
    private Hldevice6108Binding(@NonNull ConstraintLayout rootView, @NonNull Button balanceBtn,
            @NonNull Button brightBtn, @NonNull View dividerView, @NonNull ConstraintLayout eqView,
            @NonNull Button gearOneBtn, @NonNull Button gearThreeBtn, @NonNull Button gearTwoBtn,
            @NonNull ImageView ivTxIdentify, @NonNull TextView mic1ConnectStatus, @NonNull ImageView mic1MuteStatus,
            @NonNull TextView mic2ConnectStatus, @NonNull ImageView mic2MuteStatus, @NonNull TextView mic3ConnectStatus,
            @NonNull Group mic3Mic4MuteView, @NonNull ImageView mic3MuteStatus, @NonNull TextView mic4ConnectStatus,
            @NonNull ImageView mic4MuteStatus, @NonNull ConstraintLayout micMuteView, @NonNull Button overcastBtn,
            @NonNull LinearLayout reverbOption, @NonNull Switch reverbSwitch, @NonNull ConstraintLayout reverbView,
            @NonNull TextView tvEq, @NonNull TextView tvMicMute, @NonNull TextView tvReverb,
            @NonNull TextView tvTxIdentify, @NonNull Switch txIdentifySwitch) {
        this.rootView = rootView;
        this.balanceBtn = balanceBtn;
        this.brightBtn = brightBtn;
        this.dividerView = dividerView;
        this.eqView = eqView;
        this.gearOneBtn = gearOneBtn;
        this.gearThreeBtn = gearThreeBtn;
        this.gearTwoBtn = gearTwoBtn;
        this.ivTxIdentify = ivTxIdentify;
        this.mic1ConnectStatus = mic1ConnectStatus;
        this.mic1MuteStatus = mic1MuteStatus;
        this.mic2ConnectStatus = mic2ConnectStatus;
        this.mic2MuteStatus = mic2MuteStatus;
        this.mic3ConnectStatus = mic3ConnectStatus;
        this.mic3Mic4MuteView = mic3Mic4MuteView;
        this.mic3MuteStatus = mic3MuteStatus;
        this.mic4ConnectStatus = mic4ConnectStatus;
        this.mic4MuteStatus = mic4MuteStatus;
        this.micMuteView = micMuteView;
        this.overcastBtn = overcastBtn;
        this.reverbOption = reverbOption;
        this.reverbSwitch = reverbSwitch;
        this.reverbView = reverbView;
        this.tvEq = tvEq;
        this.tvMicMute = tvMicMute;
        this.tvReverb = tvReverb;
        this.tvTxIdentify = tvTxIdentify;
        this.txIdentifySwitch = txIdentifySwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the inflated root; the other fields are descendants found inside it by bind.
        return rootView;
    }

    @NonNull
    public static Hldevice6108Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching leaves the root detached and without container layout
        // params, so the caller must place it in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Hldevice6108Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here; the parent only supplies layout params, and the addView
        // below does the attaching and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.hldevice_6108, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Hldevice6108Binding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Lookups follow the alphabetical order of the ids, so gear_three_btn is checked before
        // gear_two_btn; the first absent view breaks out with id still set to that view's id.
        missingId: {
            id = R.id.balance_btn;
            // findChildViewById searches the root's descendants and returns its result through an
            // unchecked generic cast, so a layout view whose class does not match the declared
            // type throws ClassCastException on this assignment rather than returning null.
            Button balanceBtn = ViewBindings.findChildViewById(rootView, id);
            if (balanceBtn == null) {
                break missingId;
            }

            id = R.id.bright_btn;
            Button brightBtn = ViewBindings.findChildViewById(rootView, id);
            if (brightBtn == null) {
                break missingId;
            }

            id = R.id.divider_view;
            // Any View under divider_view is accepted, so only its absence can fail this step.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.eq_view;
            ConstraintLayout eqView = ViewBindings.findChildViewById(rootView, id);
            if (eqView == null) {
                break missingId;
            }

            id = R.id.gear_one_btn;
            Button gearOneBtn = ViewBindings.findChildViewById(rootView, id);
            if (gearOneBtn == null) {
                break missingId;
            }

            id = R.id.gear_three_btn;
            Button gearThreeBtn = ViewBindings.findChildViewById(rootView, id);
            if (gearThreeBtn == null) {
                break missingId;
            }

            id = R.id.gear_two_btn;
            Button gearTwoBtn = ViewBindings.findChildViewById(rootView, id);
            if (gearTwoBtn == null) {
                break missingId;
            }

            id = R.id.iv_tx_identify;
            ImageView ivTxIdentify = ViewBindings.findChildViewById(rootView, id);
            if (ivTxIdentify == null) {
                break missingId;
            }

            id = R.id.mic1_connect_status;
            TextView mic1ConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic1ConnectStatus == null) {
                break missingId;
            }

            id = R.id.mic1_mute_status;
            ImageView mic1MuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic1MuteStatus == null) {
                break missingId;
            }

            id = R.id.mic2_connect_status;
            TextView mic2ConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic2ConnectStatus == null) {
                break missingId;
            }

            id = R.id.mic2_mute_status;
            ImageView mic2MuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic2MuteStatus == null) {
                break missingId;
            }

            id = R.id.mic3_connect_status;
            TextView mic3ConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic3ConnectStatus == null) {
                break missingId;
            }

            id = R.id.mic3_mic4_mute_view;
            // A Group placed in the layout is an ordinary child view, so the same null check
            // applies to it.
            Group mic3Mic4MuteView = ViewBindings.findChildViewById(rootView, id);
            if (mic3Mic4MuteView == null) {
                break missingId;
            }

            id = R.id.mic3_mute_status;
            ImageView mic3MuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic3MuteStatus == null) {
                break missingId;
            }

            id = R.id.mic4_connect_status;
            TextView mic4ConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic4ConnectStatus == null) {
                break missingId;
            }

            id = R.id.mic4_mute_status;
            ImageView mic4MuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (mic4MuteStatus == null) {
                break missingId;
            }

            id = R.id.mic_mute_view;
            ConstraintLayout micMuteView = ViewBindings.findChildViewById(rootView, id);
            if (micMuteView == null) {
                break missingId;
            }

            id = R.id.overcast_btn;
            Button overcastBtn = ViewBindings.findChildViewById(rootView, id);
            if (overcastBtn == null) {
                break missingId;
            }

            id = R.id.reverb_option;
            LinearLayout reverbOption = ViewBindings.findChildViewById(rootView, id);
            if (reverbOption == null) {
                break missingId;
            }

            id = R.id.reverb_switch;
            Switch reverbSwitch = ViewBindings.findChildViewById(rootView, id);
            if (reverbSwitch == null) {
                break missingId;
            }

            id = R.id.reverb_view;
            ConstraintLayout reverbView = ViewBindings.findChildViewById(rootView, id);
            if (reverbView == null) {
                break missingId;
            }

            id = R.id.tv_eq;
            TextView tvEq = ViewBindings.findChildViewById(rootView, id);
            if (tvEq == null) {
                break missingId;
            }

            id = R.id.tv_mic_mute;
            TextView tvMicMute = ViewBindings.findChildViewById(rootView, id);
            if (tvMicMute == null) {
                break missingId;
            }

            id = R.id.tv_reverb;
            TextView tvReverb = ViewBindings.findChildViewById(rootView, id);
            if (tvReverb == null) {
                break missingId;
            }

            id = R.id.tv_tx_identify;
            TextView tvTxIdentify = ViewBindings.findChildViewById(rootView, id);
            if (tvTxIdentify == null) {
                break missingId;
            }

            id = R.id.tx_identify_switch;
            Switch txIdentifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (txIdentifySwitch == null) {
                break missingId;
            }

            // Reached only after all 27 lookups succeed; the root cast needs a ConstraintLayout,
            // and any other root type throws ClassCastException.
            return new Hldevice6108Binding((ConstraintLayout) rootView, balanceBtn, brightBtn, dividerView, eqView,
                    gearOneBtn, gearThreeBtn, gearTwoBtn, ivTxIdentify, mic1ConnectStatus, mic1MuteStatus,
                    mic2ConnectStatus, mic2MuteStatus, mic3ConnectStatus, mic3Mic4MuteView, mic3MuteStatus,
                    mic4ConnectStatus, mic4MuteStatus, micMuteView, overcastBtn, reverbOption, reverbSwitch,
                    reverbView, tvEq, tvMicMute, tvReverb, tvTxIdentify, txIdentifySwitch);
        }
        // For example, if every view up to reverb_option is found and reverb_switch is absent, id
        // holds R.id.reverb_switch, and the message ends in id/reverb_switch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
