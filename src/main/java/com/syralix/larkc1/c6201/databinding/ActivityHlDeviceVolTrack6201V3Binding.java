/*
 * Gives callers typed references to the views of the activity_hl_device_vol_track_6201_v3 layout,
 * so they need no lookups of their own. Either inflate overload builds the layout and forwards its
 * root to bind. Callers with an already inflated root can call bind directly. bind resolves the
 * twenty-three child IDs one by one in a fixed order and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. The first ID not found stops the process with an
 * exception naming that ID. A built instance only stores the views in final fields.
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
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustTabHostView6201;
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.HLSceneVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView;

/**
 * Instances come only from bind, because the constructor is private; so every field of an instance
 * refers to a view that was actually found.
 */
public final class ActivityHlDeviceVolTrack6201V3Binding implements ViewBinding {
    /**
     * Holds the layout root, private and reached through getRoot, typed as the ConstraintLayout
     * that bind casts it to.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as LinearLayout, as is btnSavePreset below, so the views carrying those IDs must be
     * LinearLayouts or bind fails on the assignment.
     */
    @NonNull
    public final LinearLayout btnRemoteTuning;

    @NonNull
    public final LinearLayout btnSavePreset;

    @NonNull
    public final ConstraintLayout clTitleBar;

    @NonNull
    public final HLEffectAdjustTabHostView6201 effectAdjustTabHost;

    @NonNull
    public final HLHeadphoneVolumeListView6201 headphoneVolumeList;

    @NonNull
    public final ImageView ivFirmwareUpgradeDot;

    @NonNull
    public final ImageView ivPlayingMusic;

    @NonNull
    public final ImageView ivRemoteSideTab;

    @NonNull
    public final ImageView ivTitleBack;

    @NonNull
    public final ImageView ivTitleConnect;

    @NonNull
    public final ImageView ivTitleHelp;

    /**
     * Typed as FrameLayout rather than ImageView, so bind accepts only a FrameLayout at
     * iv_title_setting.
     */
    @NonNull
    public final FrameLayout ivTitleSetting;

    @NonNull
    public final ConstraintLayout layoutScrollContent;

    @NonNull
    public final LinearLayout layoutTitleActions;

    @NonNull
    public final LinearLayout llPreset;

    /**
     * Only the container view is bound; this class neither adds nor looks up a fragment in it.
     */
    @NonNull
    public final FragmentContainerView myPresetList;

    @NonNull
    public final HLSceneVolumeListView6201 sceneVolumeList;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final HLTabTagBarView tabTagBar;

    @NonNull
    public final TextView tvEffectCardTitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleDebug;

    /**
     * Typed as plain View, so any view class at view_page_gradient_bg satisfies the lookup.
     */
    @NonNull
    public final View viewPageGradientBg;

    /**
     * Assigns the references unchanged and performs no checks; it relies on bind having found
     * every view before calling it.
     */
    private ActivityHlDeviceVolTrack6201V3Binding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnRemoteTuning, @NonNull LinearLayout btnSavePreset,
            @NonNull ConstraintLayout clTitleBar, @NonNull HLEffectAdjustTabHostView6201 effectAdjustTabHost,
            @NonNull HLHeadphoneVolumeListView6201 headphoneVolumeList, @NonNull ImageView ivFirmwareUpgradeDot,
            @NonNull ImageView ivPlayingMusic, @NonNull ImageView ivRemoteSideTab, @NonNull ImageView ivTitleBack,
            @NonNull ImageView ivTitleConnect, @NonNull ImageView ivTitleHelp, @NonNull FrameLayout ivTitleSetting,
            @NonNull ConstraintLayout layoutScrollContent, @NonNull LinearLayout layoutTitleActions,
            @NonNull LinearLayout llPreset, @NonNull FragmentContainerView myPresetList,
            @NonNull HLSceneVolumeListView6201 sceneVolumeList, @NonNull NestedScrollView scrollView,
            @NonNull HLTabTagBarView tabTagBar, @NonNull TextView tvEffectCardTitle, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleDebug, @NonNull View viewPageGradientBg) {
        this.rootView = rootView;
        this.btnRemoteTuning = btnRemoteTuning;
        this.btnSavePreset = btnSavePreset;
        this.clTitleBar = clTitleBar;
        this.effectAdjustTabHost = effectAdjustTabHost;
        this.headphoneVolumeList = headphoneVolumeList;
        this.ivFirmwareUpgradeDot = ivFirmwareUpgradeDot;
        this.ivPlayingMusic = ivPlayingMusic;
        this.ivRemoteSideTab = ivRemoteSideTab;
        this.ivTitleBack = ivTitleBack;
        this.ivTitleConnect = ivTitleConnect;
        this.ivTitleHelp = ivTitleHelp;
        this.ivTitleSetting = ivTitleSetting;
        this.layoutScrollContent = layoutScrollContent;
        this.layoutTitleActions = layoutTitleActions;
        this.llPreset = llPreset;
        this.myPresetList = myPresetList;
        this.sceneVolumeList = sceneVolumeList;
        this.scrollView = scrollView;
        this.tabTagBar = tabTagBar;
        this.tvEffectCardTitle = tvEffectCardTitle;
        this.tvTitle = tvTitle;
        this.tvTitleDebug = tvTitleDebug;
        this.viewPageGradientBg = viewPageGradientBg;
    }

    /**
     * Returns the root as ConstraintLayout, narrowing the View return type of ViewBinding, so no
     * cast is needed at the call site.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6201V3Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater cannot build layout parameters for the root, so its
        // width and height attributes are not applied until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHlDeviceVolTrack6201V3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always left to the code below. Passing false makes the inflater return the
        // layout root rather than the parent, while a non-null parent still supplies the matching
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_hl_device_vol_track_6201_v3, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it; with a
        // null parent this throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view throws while the root is already a
        // child of the parent.
        return bind(root);
    }

    /**
     * Needs rootView to be the root ConstraintLayout of this layout with all twenty-three IDs
     * among its descendants; it works on any such root, however it was inflated.
     */
    @NonNull
    public static ActivityHlDeviceVolTrack6201V3Binding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it holds the ID of the view that was
        // missing.
        int id;
        // A failed lookup breaks out of this labeled block and the success path returns from
        // inside it, so execution reaches the code after the block only for a missing view.
        missingId: {
            id = R.id.btn_remote_tuning;
            // findChildViewById searches the descendants of rootView. The generic result is cast
            // on assignment, so a wrong view class at this ID throws ClassCastException instead of
            // taking the missing-ID path.
            LinearLayout btnRemoteTuning = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoteTuning == null) {
                break missingId;
            }

            // The order of lookups fixes which ID is reported. For example, if btn_save_preset and
            // tv_title are both absent, the message names btn_save_preset, because checking stops
            // at the first null.
            id = R.id.btn_save_preset;
            LinearLayout btnSavePreset = ViewBindings.findChildViewById(rootView, id);
            if (btnSavePreset == null) {
                break missingId;
            }

            id = R.id.cl_title_bar;
            ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (clTitleBar == null) {
                break missingId;
            }

            id = R.id.effect_adjust_tab_host;
            HLEffectAdjustTabHostView6201 effectAdjustTabHost = ViewBindings.findChildViewById(rootView, id);
            if (effectAdjustTabHost == null) {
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

            id = R.id.tv_effect_card_title;
            TextView tvEffectCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEffectCardTitle == null) {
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

            // The root is cast only after every child was found, so a non-ConstraintLayout root
            // fails here with ClassCastException.
            return new ActivityHlDeviceVolTrack6201V3Binding((ConstraintLayout) rootView, btnRemoteTuning,
                    btnSavePreset, clTitleBar, effectAdjustTabHost, headphoneVolumeList, ivFirmwareUpgradeDot,
                    ivPlayingMusic, ivRemoteSideTab, ivTitleBack, ivTitleConnect, ivTitleHelp, ivTitleSetting,
                    layoutScrollContent, layoutTitleActions, llPreset, myPresetList, sceneVolumeList, scrollView,
                    tabTagBar, tvEffectCardTitle, tvTitle, tvTitleDebug, viewPageGradientBg);
        }
        // Converts the int ID into a name of the form package:id/entry. For example, it ends in
        // id/btn_save_preset when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need not catch it. The message joins the fixed prefix and that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
