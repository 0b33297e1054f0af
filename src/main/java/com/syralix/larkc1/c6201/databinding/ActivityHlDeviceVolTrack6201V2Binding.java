/*
 * Gives callers typed references to the views of the activity_hl_device_vol_track_6201_v2 layout,
 * so they need no lookups of their own. Either inflate overload builds the layout and hands its
 * root to bind. bind can also be called directly on a root that was already inflated. bind
 * resolves the twenty-four child IDs in a fixed order and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. The first ID that cannot be found stops the
 * process with an exception naming it. A finished instance holds the views in final fields and
 * does nothing else.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustPanelView6201;
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.HLRecordActionView;
import com.syralix.larkc1.c6201.widget.view.HLSceneVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView;

/**
 * The constructor is private and bind is its only caller, so every instance has passed all
 * twenty-four lookups and none of its fields is null.
 */
public final class ActivityHlDeviceVolTrack6201V2Binding implements ViewBinding {
    /**
     * Holds the layout root, kept private and exposed through getRoot with the ConstraintLayout
     * type that bind casts it to.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clTitleBar;

    @NonNull
    public final HLEffectAdjustPanelView6201 effectAdjustPanel;

    @NonNull
    public final HLHeadphoneVolumeListView6201 headphoneVolumeList;

    @NonNull
    public final ImageView ivFirmwareUpgradeDot;

    @NonNull
    public final ImageView ivPlayingMusic;

    @NonNull
    public final ImageView ivRemoteControlArrow;

    @NonNull
    public final ImageView ivRemoteSideTab;

    @NonNull
    public final ImageView ivTitleBack;

    @NonNull
    public final ImageView ivTitleConnect;

    @NonNull
    public final ImageView ivTitleHelp;

    /**
     * Typed as FrameLayout, not ImageView, so the view carrying iv_title_setting in the layout
     * must be a FrameLayout or bind fails on the assignment.
     */
    @NonNull
    public final FrameLayout ivTitleSetting;

    @NonNull
    public final LinearLayout layoutRemoteControl;

    @NonNull
    public final ConstraintLayout layoutScrollContent;

    @NonNull
    public final LinearLayout layoutTitleActions;

    @NonNull
    public final LinearLayout llPreset;

    /**
     * Only the container view is bound here; no fragment is added or looked up by this class.
     */
    @NonNull
    public final FragmentContainerView myPresetList;

    @NonNull
    public final HLRecordActionView savePreset;

    @NonNull
    public final HLSceneVolumeListView6201 sceneVolumeList;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final HLTabTagBarView tabTagBar;

    @NonNull
    public final TextView tvRemoteControl;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleDebug;

    /**
     * Typed as plain View, so any view class at view_page_gradient_bg is accepted.
     */
    @NonNull
    public final View viewPageGradientBg;

    /**
     * Stores each reference exactly as given and checks nothing itself; the non-null guarantee
     * comes entirely from bind having found every view first.
     */
    private ActivityHlDeviceVolTrack6201V2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clTitleBar, @NonNull HLEffectAdjustPanelView6201 effectAdjustPanel,
            @NonNull HLHeadphoneVolumeListView6201 headphoneVolumeList, @NonNull ImageView ivFirmwareUpgradeDot,
            @NonNull ImageView ivPlayingMusic, @NonNull ImageView ivRemoteControlArrow,
            @NonNull ImageView ivRemoteSideTab, @NonNull ImageView ivTitleBack, @NonNull ImageView ivTitleConnect,
            @NonNull ImageView ivTitleHelp, @NonNull FrameLayout ivTitleSetting,
            @NonNull LinearLayout layoutRemoteControl, @NonNull ConstraintLayout layoutScrollContent,
            @NonNull LinearLayout layoutTitleActions, @NonNull LinearLayout llPreset,
            @NonNull FragmentContainerView myPresetList, @NonNull HLRecordActionView savePreset,
            @NonNull HLSceneVolumeListView6201 sceneVolumeList, @NonNull NestedScrollView scrollView,
            @NonNull HLTabTagBarView tabTagBar, @NonNull TextView tvRemoteControl, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleDebug, @NonNull View viewPageGradientBg) {
        this.rootView = rootView;
        this.clTitleBar = clTitleBar;
        this.effectAdjustPanel = effectAdjustPanel;
        this.headphoneVolumeList = headphoneVolumeList;
        this.ivFirmwareUpgradeDot = ivFirmwareUpgradeDot;
        this.ivPlayingMusic = ivPlayingMusic;
        this.ivRemoteControlArrow = ivRemoteControlArrow;
        this.ivRemoteSideTab = ivRemoteSideTab;
        this.ivTitleBack = ivTitleBack;
        this.ivTitleConnect = ivTitleConnect;
        this.ivTitleHelp = ivTitleHelp;
        this.ivTitleSetting = ivTitleSetting;
        this.layoutRemoteControl = layoutRemoteControl;
        this.layoutScrollContent = layoutScrollContent;
        this.layoutTitleActions = layoutTitleActions;
        this.llPreset = llPreset;
        this.myPresetList = myPresetList;
        this.savePreset = savePreset;
        this.sceneVolumeList = sceneVolumeList;
        this.scrollView = scrollView;
        this.tabTagBar = tabTagBar;
        this.tvRemoteControl = tvRemoteControl;
        this.tvTitle = tvTitle;
        this.tvTitleDebug = tvTitleDebug;
        this.viewPageGradientBg = viewPageGradientBg;
    }

    /**
     * Narrows the View return type of ViewBinding to ConstraintLayout, so callers get the concrete
     * root type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6201V2Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the inflater nothing to build layout parameters from, so the root's
        // own width and height attributes are not turned into LayoutParams until the root is added
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6201V2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed here even when attachToParent is true. With a non-null parent the
        // inflater still builds matching LayoutParams, and it returns the layout root itself
        // rather than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_hl_device_vol_track_6201_v2, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it; a
        // null parent throws a NullPointerException at this step.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a view is missing the exception is thrown while the
        // root is already inside the parent.
        return bind(root);
    }

    /**
     * Requires rootView to be the root ConstraintLayout of this layout, with all twenty-four IDs
     * present among its descendants; it works on any such view, whether or not inflate produced
     * it.
     */
    @NonNull
    public static ActivityHlDeviceVolTrack6201V2Binding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup fails it still holds the ID that was not found,
        // and the code after the block reports it.
        int id;
        // Every failed lookup breaks out of this labeled block, and the success path leaves it
        // only through the return, so the code after the block runs only when a view is missing.
        missingId: {
            id = R.id.cl_title_bar;
            // findChildViewById searches the descendants of rootView. Its generic result is cast
            // to the declared type on assignment, so a view of another class at this ID throws
            // ClassCastException rather than breaking to the missing-ID path.
            ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (clTitleBar == null) {
                break missingId;
            }

            // The lookups stop at the first null, so only the earliest missing view is reported.
            // For example, if both effect_adjust_panel and tv_title are absent, the message names
            // effect_adjust_panel.
            id = R.id.effect_adjust_panel;
            HLEffectAdjustPanelView6201 effectAdjustPanel = ViewBindings.findChildViewById(rootView, id);
            if (effectAdjustPanel == null) {
                break missingId;
            }

            id = R.id.headphone_volume_list;
            HLHeadphoneVolumeListView6201 headphoneVolumeList = ViewBindings.findChildViewById(rootView, id);
            if (headphoneVolumeList == null) {
                break missingId;
            }

            id = R.id.iv_firmware_upgrade_dot;
            ImageView ivFirmwareUpgradeDot = ViewBindings.findChildViewById(rootView, id);
            if (ivFirmwareUpgradeDot == null) {
                break missingId;
            }

            id = R.id.iv_playing_music;
            ImageView ivPlayingMusic = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayingMusic == null) {
                break missingId;
            }

            id = R.id.iv_remote_control_arrow;
            ImageView ivRemoteControlArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteControlArrow == null) {
                break missingId;
            }

            id = R.id.iv_remote_side_tab;
            ImageView ivRemoteSideTab = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteSideTab == null) {
                break missingId;
            }

            id = R.id.iv_title_back;
            ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleBack == null) {
                break missingId;
            }

            id = R.id.iv_title_connect;
            ImageView ivTitleConnect = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleConnect == null) {
                break missingId;
            }

            id = R.id.iv_title_help;
            ImageView ivTitleHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleHelp == null) {
                break missingId;
            }

            id = R.id.iv_title_setting;
            FrameLayout ivTitleSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleSetting == null) {
                break missingId;
            }

            id = R.id.layout_remote_control;
            LinearLayout layoutRemoteControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutRemoteControl == null) {
                break missingId;
            }

            id = R.id.layout_scroll_content;
            ConstraintLayout layoutScrollContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutScrollContent == null) {
                break missingId;
            }

            id = R.id.layout_title_actions;
            LinearLayout layoutTitleActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleActions == null) {
                break missingId;
            }

            id = R.id.ll_preset;
            LinearLayout llPreset = ViewBindings.findChildViewById(rootView, id);
            if (llPreset == null) {
                break missingId;
            }

            id = R.id.my_preset_list;
            FragmentContainerView myPresetList = ViewBindings.findChildViewById(rootView, id);
            if (myPresetList == null) {
                break missingId;
            }

            id = R.id.save_preset;
            HLRecordActionView savePreset = ViewBindings.findChildViewById(rootView, id);
            if (savePreset == null) {
                break missingId;
            }

            id = R.id.scene_volume_list;
            HLSceneVolumeListView6201 sceneVolumeList = ViewBindings.findChildViewById(rootView, id);
            if (sceneVolumeList == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tabTagBar;
            HLTabTagBarView tabTagBar = ViewBindings.findChildViewById(rootView, id);
            if (tabTagBar == null) {
                break missingId;
            }

            id = R.id.tv_remote_control;
            TextView tvRemoteControl = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoteControl == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_debug;
            TextView tvTitleDebug = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDebug == null) {
                break missingId;
            }

            id = R.id.view_page_gradient_bg;
            View viewPageGradientBg = ViewBindings.findChildViewById(rootView, id);
            if (viewPageGradientBg == null) {
                break missingId;
            }

            // The root is cast only after every child lookup has succeeded. A root that is not a
            // ConstraintLayout therefore throws ClassCastException here, even when all children
            // were found.
            return new ActivityHlDeviceVolTrack6201V2Binding((ConstraintLayout) rootView, clTitleBar, effectAdjustPanel,
                    headphoneVolumeList, ivFirmwareUpgradeDot, ivPlayingMusic, ivRemoteControlArrow, ivRemoteSideTab,
                    ivTitleBack, ivTitleConnect, ivTitleHelp, ivTitleSetting, layoutRemoteControl, layoutScrollContent,
                    layoutTitleActions, llPreset, myPresetList, savePreset, sceneVolumeList, scrollView, tabTagBar,
                    tvRemoteControl, tvTitle, tvTitleDebug, viewPageGradientBg);
        }
        // getResourceName turns the int ID into a readable name of the form package:id/entry. For
        // example, the name ends in id/effect_adjust_panel when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers are not forced to catch it. Its message is the
        // fixed prefix followed by the resource name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
