/*
 * Builds one object holding typed references to 25 views from the activity_remote_control_panel
 * layout, all under a FrameLayout root. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated tree to bind. Both paths end in bind. It looks up
 * every required id in a fixed order and calls the private constructor only once all of them are
 * found. The references are final, so an instance keeps pointing at the views of the one tree it
 * was built from, and a new tree needs a new binding.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.VerticalProgressSliderView;
import com.syralix.larkc1.c6201.widget.view.WrappedImageTextView;

/**
 * The class is final and its constructor private, so instances come only from the static inflate
 * and bind methods. Implementing ViewBinding lets code written for any binding reach the root
 * through getRoot.
 */
public final class ActivityRemoteControlPanelBinding implements ViewBinding {
    /**
     * Each public field is set once in the constructor. None is ever null on a returned instance,
     * because bind throws before construction if any lookup fails.
     */
    public final ConstraintLayout clCenterControls;
    public final ConstraintLayout clContent;
    public final ConstraintLayout ctRemoteTitle;
    public final ConstraintLayout ctTitle;
    public final ImageView ivClose;
    public final LinearLayout llRemoteContainer;
    public final LinearLayout llReverb;
    public final LinearLayout llWirelessControlLink;
    public final LinearLayout llWirelessMonitor;
    /**
     * The binding only finds these two RecyclerView instances; it attaches neither an adapter nor
     * a layout manager.
     */
    public final RecyclerView rlRemoteControl;
    public final RecyclerView rvDeviceList;
    public final VerticalProgressSliderView sliderReverb;
    public final VerticalProgressSliderView sliderWirelessMonitor;
    public final NestedScrollView svContent;
    public final TextView tvDodge;
    public final TextView tvMuteInRemote;
    public final TextView tvRemote;
    public final TextView tvRemoteEdit;
    public final TextView tvRemoteKeySetting;
    public final TextView tvReverbLabel;
    public final TextView tvTitle;
    /**
     * Despite the tv prefix, this field is typed WrappedImageTextView rather than TextView, and
     * bind looks it up as that type.
     */
    public final WrappedImageTextView tvWirelessControlLink;
    public final TextView tvWirelessMonitorLabel;
    public final View viewGuide;
    public final View viewPageGradientBg;
    /**
     * The root stays private and is exposed through getRoot. Its declared type, FrameLayout, is
     * what bind casts the passed view to.
     */
    private final FrameLayout rootView;

    /**
     * Only bind calls this, after every lookup has returned a view, so no argument is null.
     */
    private ActivityRemoteControlPanelBinding(FrameLayout rootView, ConstraintLayout clCenterControls, ConstraintLayout clContent, ConstraintLayout ctRemoteTitle, ConstraintLayout ctTitle, ImageView ivClose, LinearLayout llRemoteContainer, LinearLayout llReverb, LinearLayout llWirelessControlLink, LinearLayout llWirelessMonitor, RecyclerView rlRemoteControl, RecyclerView rvDeviceList, VerticalProgressSliderView sliderReverb, VerticalProgressSliderView sliderWirelessMonitor, NestedScrollView svContent, TextView tvDodge, TextView tvMuteInRemote, TextView tvRemote, TextView tvRemoteEdit, TextView tvRemoteKeySetting, TextView tvReverbLabel, TextView tvTitle, WrappedImageTextView tvWirelessControlLink, TextView tvWirelessMonitorLabel, View viewGuide, View viewPageGradientBg) {

        // Each assignment matches the constructor parameter of the same name. Adding a view
        // therefore means adding a field, a parameter, a lookup in bind and an argument in the
        // constructor call there, all in matching positions.
        this.rootView = rootView;
        this.clCenterControls = clCenterControls;
        this.clContent = clContent;
        this.ctRemoteTitle = ctRemoteTitle;
        this.ctTitle = ctTitle;
        this.ivClose = ivClose;
        this.llRemoteContainer = llRemoteContainer;
        this.llReverb = llReverb;
        this.llWirelessControlLink = llWirelessControlLink;
        this.llWirelessMonitor = llWirelessMonitor;
        this.rlRemoteControl = rlRemoteControl;
        this.rvDeviceList = rvDeviceList;
        this.sliderReverb = sliderReverb;
        this.sliderWirelessMonitor = sliderWirelessMonitor;
        this.svContent = svContent;
        this.tvDodge = tvDodge;
        this.tvMuteInRemote = tvMuteInRemote;
        this.tvRemote = tvRemote;
        this.tvRemoteEdit = tvRemoteEdit;
        this.tvRemoteKeySetting = tvRemoteKeySetting;
        this.tvReverbLabel = tvReverbLabel;
        this.tvTitle = tvTitle;
        this.tvWirelessControlLink = tvWirelessControlLink;
        this.tvWirelessMonitorLabel = tvWirelessMonitorLabel;
        this.viewGuide = viewGuide;
        this.viewPageGradientBg = viewPageGradientBg;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout so callers need no cast. It returns the
     * same view object that was passed to bind.
     */
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut for inflate(inflater, null, false). The tree is built detached, and with no parent
     * the inflater creates no layout params for the root from its XML layout attributes.
     */
    public static ActivityRemoteControlPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so the root gets layout params of the parent's type;
     * attachToRoot is always false. Attaching happens afterwards through addView, so
     * attachToParent set to true with a null parent fails there with a NullPointerException.
     */
    public static ActivityRemoteControlPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_remote_control_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the optional addView. If a required view is missing, the exception is
        // thrown while the root is already added to the parent.
        return bind(view);
    }

    /**
     * Each lookup is nested inside the previous null check, so the first absent id stops the
     * chain, and id still holds that failing id for the message built at the end. For example, if
     * cl_center_controls and cl_content are found but ct_remote_title is not, id ends as
     * R.id.ct_remote_title. Only that name is reported, even if later views are missing as well.
     */
    public static ActivityRemoteControlPanelBinding bind(View rootView) {
        // Lookups run in the same order as the fields. Reordering them changes which missing id is
        // reported when several are absent.
        int id = R.id.cl_center_controls;
        ConstraintLayout clCenterControls = ViewBindings.findChildViewById(rootView, id);
        if (clCenterControls != null) {
            id = R.id.cl_content;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent != null) {
                id = R.id.ct_remote_title;
                ConstraintLayout ctRemoteTitle = ViewBindings.findChildViewById(rootView, id);
                if (ctRemoteTitle != null) {
                    id = R.id.ct_title;
                    ConstraintLayout ctTitle = ViewBindings.findChildViewById(rootView, id);
                    if (ctTitle != null) {
                        id = R.id.iv_close;
                        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                        if (ivClose != null) {
                            id = R.id.ll_remote_container;
                            LinearLayout llRemoteContainer = ViewBindings.findChildViewById(rootView, id);
                            if (llRemoteContainer != null) {
                                id = R.id.ll_reverb;
                                LinearLayout llReverb = ViewBindings.findChildViewById(rootView, id);
                                if (llReverb != null) {
                                    id = R.id.ll_wireless_control_link;
                                    LinearLayout llWirelessControlLink = ViewBindings.findChildViewById(rootView, id);
                                    if (llWirelessControlLink != null) {
                                        id = R.id.ll_wireless_monitor;
                                        LinearLayout llWirelessMonitor = ViewBindings.findChildViewById(rootView, id);
                                        if (llWirelessMonitor != null) {
                                            id = R.id.rl_remote_control;
                                            RecyclerView rlRemoteControl = ViewBindings.findChildViewById(rootView, id);
                                            if (rlRemoteControl != null) {
                                                id = R.id.rv_device_list;
                                                RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
                                                if (rvDeviceList != null) {
                                                    // The two sliders here and the WrappedImageTextView
                                                    // further down are assigned to app widget types. A
                                                    // view of another class under one of these ids
                                                    // therefore throws ClassCastException in bind
                                                    // instead of reaching the NullPointerException path.
                                                    id = R.id.slider_reverb;
                                                    VerticalProgressSliderView sliderReverb = ViewBindings.findChildViewById(rootView, id);
                                                    if (sliderReverb != null) {
                                                        id = R.id.slider_wireless_monitor;
                                                        VerticalProgressSliderView sliderWirelessMonitor = ViewBindings.findChildViewById(rootView, id);
                                                        if (sliderWirelessMonitor != null) {
                                                            id = R.id.sv_content;
                                                            NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
                                                            if (svContent != null) {
                                                                id = R.id.tv_dodge;
                                                                TextView tvDodge = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvDodge != null) {
                                                                    id = R.id.tv_mute_in_remote;
                                                                    TextView tvMuteInRemote = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvMuteInRemote != null) {
                                                                        id = R.id.tv_remote;
                                                                        TextView tvRemote = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvRemote != null) {
                                                                            id = R.id.tv_remote_edit;
                                                                            TextView tvRemoteEdit = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvRemoteEdit != null) {
                                                                                id = R.id.tv_remote_key_setting;
                                                                                TextView tvRemoteKeySetting = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvRemoteKeySetting != null) {
                                                                                    id = R.id.tv_reverb_label;
                                                                                    TextView tvReverbLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvReverbLabel != null) {
                                                                                        id = R.id.tv_title;
                                                                                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvTitle != null) {
                                                                                            id = R.id.tv_wireless_control_link;
                                                                                            WrappedImageTextView tvWirelessControlLink = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvWirelessControlLink != null) {
                                                                                                id = R.id.tv_wireless_monitor_label;
                                                                                                TextView tvWirelessMonitorLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvWirelessMonitorLabel != null) {
                                                                                                    id = R.id.view_guide;
                                                                                                    View viewGuide = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (viewGuide != null) {
                                                                                                        id = R.id.view_page_gradient_bg;
                                                                                                        View viewPageGradientBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                        // This is the last of the 25 lookups; entering its
                                                                                                        // body means every required view was found.
                                                                                                        if (viewPageGradientBg != null) {
                                                                                                            // The cast assumes the passed view is this layout's
                                                                                                            // FrameLayout root. Binding a view of another class
                                                                                                            // throws ClassCastException here, even though all
                                                                                                            // the lookups succeeded.
                                                                                                            return new ActivityRemoteControlPanelBinding((FrameLayout) rootView, clCenterControls, clContent, ctRemoteTitle, ctTitle, ivClose, llRemoteContainer, llReverb, llWirelessControlLink, llWirelessMonitor, rlRemoteControl, rvDeviceList, sliderReverb, sliderWirelessMonitor, svContent, tvDodge, tvMuteInRemote, tvRemote, tvRemoteEdit, tvRemoteKeySetting, tvReverbLabel, tvTitle, tvWirelessControlLink, tvWirelessMonitorLabel, viewGuide, viewPageGradientBg);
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
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the failing id into
        // its full package:type/entry name, so the message names the view instead of giving a bare
        // number.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
