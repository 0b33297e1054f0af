/*
 * Connects the views of the activity_live_control layout to typed fields, so callers reach each
 * widget without repeated lookups. Either inflate method builds the view tree from that layout and
 * hands its root to bind. bind looks up 27 child views by resource id in a fixed order and
 * constructs the object only once every one is found. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id rather than returning a partial object. An
 * instance holds no other state, and getRoot returns the root view that bind received.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.VerticalProgressSliderView;
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView;
import com.syralix.larkc1.c6201.widget.view.HLVolumeListView;
import com.syralix.larkc1.c6201.widget.view.WrappedImageTextView;

/**
 * Immutable holder: every field is final and assigned once by the private constructor, and bind is
 * the only caller of that constructor.
 */
public final class ActivityLiveControlBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view that was passed to bind,
     * already cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Each public view field below is non-null on any instance, because bind returns an object
     * only after every lookup succeeded, so the fields can be read directly without null checks.
     */
    public final ConstraintLayout clCenterControls;

    public final ConstraintLayout ctRemoteTitle;

    public final ConstraintLayout ctTitle;

    public final FrameLayout frContent;

    public final ImageView ivBack;

    public final ShapeableImageView ivCurrentPreset;

    public final LinearLayout llRemoteContainer;

    public final LinearLayout llReverb;

    public final HLVolumeListView llVolumeItem;

    public final LinearLayout llWirelessControlLink;

    public final LinearLayout llWirelessMonitor;

    public final RecyclerView rlRemoteControl;

    public final RecyclerView rvDeviceList;

    public final VerticalProgressSliderView sliderReverb;

    public final VerticalProgressSliderView sliderWirelessMonitor;

    public final NestedScrollView svBatteryInfo;

    public final HLTabTagBarView tabTagBar;

    public final TextView tvDodge;

    public final TextView tvMuteInRemote;

    public final TextView tvPresetName;

    public final TextView tvRemote;

    public final TextView tvRemoteEdit;

    public final TextView tvReverbLabel;

    public final TextView tvVolumeTitle;

    public final WrappedImageTextView tvWirelessControlLink;

    public final TextView tvWirelessMonitorLabel;

    public final View viewGuide;

    /**
     * Private so that instances come only from bind, which guarantees every argument is non-null.
     * The argument order must match the call in bind exactly: many parameters share a type, so a
     * swapped pair would compile but bind the wrong widget.
     */
    private ActivityLiveControlBinding(ConstraintLayout rootView, ConstraintLayout clCenterControls,
            ConstraintLayout ctRemoteTitle, ConstraintLayout ctTitle, FrameLayout frContent,
            ImageView ivBack, ShapeableImageView ivCurrentPreset, LinearLayout llRemoteContainer,
            LinearLayout llReverb, HLVolumeListView llVolumeItem, LinearLayout llWirelessControlLink,
            LinearLayout llWirelessMonitor, RecyclerView rlRemoteControl, RecyclerView rvDeviceList,
            VerticalProgressSliderView sliderReverb, VerticalProgressSliderView sliderWirelessMonitor,
            NestedScrollView svBatteryInfo, HLTabTagBarView tabTagBar, TextView tvDodge,
            TextView tvMuteInRemote, TextView tvPresetName, TextView tvRemote, TextView tvRemoteEdit,
            TextView tvReverbLabel, TextView tvVolumeTitle, WrappedImageTextView tvWirelessControlLink,
            TextView tvWirelessMonitorLabel, View viewGuide) {
        this.rootView = rootView;
        this.clCenterControls = clCenterControls;
        this.ctRemoteTitle = ctRemoteTitle;
        this.ctTitle = ctTitle;
        this.frContent = frContent;
        this.ivBack = ivBack;
        this.ivCurrentPreset = ivCurrentPreset;
        this.llRemoteContainer = llRemoteContainer;
        this.llReverb = llReverb;
        this.llVolumeItem = llVolumeItem;
        this.llWirelessControlLink = llWirelessControlLink;
        this.llWirelessMonitor = llWirelessMonitor;
        this.rlRemoteControl = rlRemoteControl;
        this.rvDeviceList = rvDeviceList;
        this.sliderReverb = sliderReverb;
        this.sliderWirelessMonitor = sliderWirelessMonitor;
        this.svBatteryInfo = svBatteryInfo;
        this.tabTagBar = tabTagBar;
        this.tvDodge = tvDodge;
        this.tvMuteInRemote = tvMuteInRemote;
        this.tvPresetName = tvPresetName;
        this.tvRemote = tvRemote;
        this.tvRemoteEdit = tvRemoteEdit;
        this.tvReverbLabel = tvReverbLabel;
        this.tvVolumeTitle = tvVolumeTitle;
        this.tvWirelessControlLink = tvWirelessControlLink;
        this.tvWirelessMonitorLabel = tvWirelessMonitorLabel;
        this.viewGuide = viewGuide;
    }

    /**
     * Narrows the return type from View to ConstraintLayout, so callers get the layout's top-level
     * container without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is not
     * attached anywhere; attaching it is left to the caller.
     */
    @NonNull
    public static ActivityLiveControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since parent.addView is then called on
     * it.
     */
    @NonNull
    public static ActivityLiveControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false even when attaching still lets the inflater apply parent's layout
        // parameters to the root. It also makes inflate return the layout root rather than parent,
        // so bind always receives the right view and attachment is done explicitly below.
        View root = inflater.inflate(R.layout.activity_live_control, parent, false);
        // Attaching happens before bind, so if a lookup then fails, the exception is thrown after
        // the view has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a ConstraintLayout containing all 27 ids, not only one
     * produced by inflate. A root of another type passes every lookup and then fails with
     * ClassCastException at the final cast.
     */
    @NonNull
    public static ActivityLiveControlBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup returned null.
        int id;
        // Each step assigns id first and breaks out of this block on null, so control leaves at
        // the first missing view. Later ids are never checked, and only one missing view is
        // reported per call.
        missingId: {
            id = R.id.cl_center_controls;
            // ViewBindings.findChildViewById searches beneath rootView for the id. If a view of a
            // different class carries that id, the assignment fails with ClassCastException rather
            // than yielding null.
            ConstraintLayout clCenterControls = ViewBindings.findChildViewById(rootView, id);
            if (clCenterControls == null) {
                break missingId;
            }
            id = R.id.ct_remote_title;
            ConstraintLayout ctRemoteTitle = ViewBindings.findChildViewById(rootView, id);
            if (ctRemoteTitle == null) {
                break missingId;
            }
            id = R.id.ct_title;
            ConstraintLayout ctTitle = ViewBindings.findChildViewById(rootView, id);
            if (ctTitle == null) {
                break missingId;
            }
            id = R.id.fr_content;
            FrameLayout frContent = ViewBindings.findChildViewById(rootView, id);
            if (frContent == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_current_preset;
            ShapeableImageView ivCurrentPreset = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentPreset == null) {
                break missingId;
            }
            id = R.id.ll_remote_container;
            LinearLayout llRemoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (llRemoteContainer == null) {
                break missingId;
            }
            id = R.id.ll_reverb;
            LinearLayout llReverb = ViewBindings.findChildViewById(rootView, id);
            if (llReverb == null) {
                break missingId;
            }
            id = R.id.ll_volume_item;
            HLVolumeListView llVolumeItem = ViewBindings.findChildViewById(rootView, id);
            if (llVolumeItem == null) {
                break missingId;
            }
            id = R.id.ll_wireless_control_link;
            LinearLayout llWirelessControlLink = ViewBindings.findChildViewById(rootView, id);
            if (llWirelessControlLink == null) {
                break missingId;
            }
            id = R.id.ll_wireless_monitor;
            LinearLayout llWirelessMonitor = ViewBindings.findChildViewById(rootView, id);
            if (llWirelessMonitor == null) {
                break missingId;
            }
            id = R.id.rl_remote_control;
            RecyclerView rlRemoteControl = ViewBindings.findChildViewById(rootView, id);
            if (rlRemoteControl == null) {
                break missingId;
            }
            id = R.id.rv_device_list;
            RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceList == null) {
                break missingId;
            }
            id = R.id.slider_reverb;
            VerticalProgressSliderView sliderReverb = ViewBindings.findChildViewById(rootView, id);
            if (sliderReverb == null) {
                break missingId;
            }
            id = R.id.slider_wireless_monitor;
            VerticalProgressSliderView sliderWirelessMonitor = ViewBindings.findChildViewById(rootView, id);
            if (sliderWirelessMonitor == null) {
                break missingId;
            }
            id = R.id.sv_battery_info;
            NestedScrollView svBatteryInfo = ViewBindings.findChildViewById(rootView, id);
            if (svBatteryInfo == null) {
                break missingId;
            }
            id = R.id.tabTagBar;
            HLTabTagBarView tabTagBar = ViewBindings.findChildViewById(rootView, id);
            if (tabTagBar == null) {
                break missingId;
            }
            id = R.id.tv_dodge;
            TextView tvDodge = ViewBindings.findChildViewById(rootView, id);
            if (tvDodge == null) {
                break missingId;
            }
            id = R.id.tv_mute_in_remote;
            TextView tvMuteInRemote = ViewBindings.findChildViewById(rootView, id);
            if (tvMuteInRemote == null) {
                break missingId;
            }
            id = R.id.tv_preset_name;
            TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
            if (tvPresetName == null) {
                break missingId;
            }
            id = R.id.tv_remote;
            TextView tvRemote = ViewBindings.findChildViewById(rootView, id);
            if (tvRemote == null) {
                break missingId;
            }
            id = R.id.tv_remote_edit;
            TextView tvRemoteEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoteEdit == null) {
                break missingId;
            }
            id = R.id.tv_reverb_label;
            TextView tvReverbLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvReverbLabel == null) {
                break missingId;
            }
            id = R.id.tv_volume_title;
            TextView tvVolumeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVolumeTitle == null) {
                break missingId;
            }
            id = R.id.tv_wireless_control_link;
            WrappedImageTextView tvWirelessControlLink = ViewBindings.findChildViewById(rootView, id);
            if (tvWirelessControlLink == null) {
                break missingId;
            }
            id = R.id.tv_wireless_monitor_label;
            TextView tvWirelessMonitorLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvWirelessMonitorLabel == null) {
                break missingId;
            }
            id = R.id.view_guide;
            View viewGuide = ViewBindings.findChildViewById(rootView, id);
            if (viewGuide == null) {
                break missingId;
            }
            // Reached only when all 27 lookups found a view, so every argument passed here is
            // non-null.
            return new ActivityLiveControlBinding((ConstraintLayout) rootView, clCenterControls,
                    ctRemoteTitle, ctTitle, frContent, ivBack, ivCurrentPreset, llRemoteContainer,
                    llReverb, llVolumeItem, llWirelessControlLink, llWirelessMonitor, rlRemoteControl,
                    rvDeviceList, sliderReverb, sliderWirelessMonitor, svBatteryInfo, tabTagBar,
                    tvDodge, tvMuteInRemote, tvPresetName, tvRemote, tvRemoteEdit, tvReverbLabel,
                    tvVolumeTitle, tvWirelessControlLink, tvWirelessMonitorLabel, viewGuide);
        }
        // Example: if tv_dodge is absent, the first 17 lookups succeed and id holds R.id.tv_dodge.
        // getResourceName then turns it into a full name of the form package:id/tv_dodge for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // The label and this local share the name missingId without conflict, because Java keeps
        // statement labels and variables in separate namespaces.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
