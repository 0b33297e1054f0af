/*
 * Holds typed references to the root and 78 child views of the activity_more_setting layout, so
 * callers read fields instead of searching the tree themselves. A caller gets an instance from one
 * of the inflate overloads, which inflate the layout and hand its root to bind, or calls bind
 * directly on a tree already inflated from that layout. bind looks up each id in turn under the
 * root and calls the private constructor only if every lookup found a view. The first absent id
 * stops the lookups and raises a NullPointerException that names that id. The root must be a
 * ConstraintLayout, and each view must match the Java type its field declares.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HIMenuItemView;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar;

/**
 * Instances never change: every field is final and set once by the constructor. bind passes only
 * references it has already checked for null, so each field stays non-null for the life of the
 * object. A different tree needs a fresh instance from bind.
 */
public final class ActivityMoreSettingBinding implements ViewBinding {
    /**
     * This is the top of the inflated tree. It is typed ConstraintLayout because bind casts the
     * view it receives to that type. Unlike the public fields below, it is reachable only through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a ConstraintLayout Barrier found under R.id.barrier_mic_gainsup_bottom. A Barrier
     * positions constraints against the views it references and draws nothing of its own.
     */
    @NonNull
    public final Barrier barrierMicGainsupBottom;

    /**
     * Each public field holds the view that bind found under the field's name spelled in
     * snake_case, here R.id.cl_external_view. The same rule holds for the fields that follow,
     * except where digits change how the name splits, as with port35MmView.
     */
    @NonNull
    public final ConstraintLayout clExternalView;

    @NonNull
    public final ConstraintLayout clGeneralView;

    @NonNull
    public final ConstraintLayout clLoudnessDetection;

    @NonNull
    public final ConstraintLayout clLoudnessDetectionSwitch;

    @NonNull
    public final ConstraintLayout clMicNoiseReduction;

    @NonNull
    public final ConstraintLayout clMicNoiseReductionSwitch;

    /**
     * This view is found under R.id.cl_mic_sample_depth_version_302. bind requires both the
     * Version302 fields and their counterparts without the suffix, so it succeeds only on a tree
     * that holds both sets.
     */
    @NonNull
    public final ConstraintLayout clMicSampleDepthVersion302;

    @NonNull
    public final ConstraintLayout clMicSamplingView;

    /**
     * This is a FrameLayout despite its cl prefix. Each field's type follows the tag of its view
     * in the layout, not its name. For the same reason, ltMicSampleDepthVersion302 is a
     * LinearLayout while the similarly named clMicSampleDepthVersion302 is a ConstraintLayout.
     */
    @NonNull
    public final FrameLayout clMicSamplingViewGroup;

    /**
     * This field and the fields just before and after it are distinct views of three types:
     * FrameLayout, FrameLayout and LinearLayout. Code that handles them together must go through
     * their common ViewGroup type.
     */
    @NonNull
    public final FrameLayout clMicSamplingViewOld;

    @NonNull
    public final LinearLayout clMicSamplingViewVersion302;

    @NonNull
    public final ConstraintLayout clNoiseGateSwitch;

    @NonNull
    public final ConstraintLayout clSoundCardSampleDepth;

    @NonNull
    public final ConstraintLayout clTuningNoiseGate;

    @NonNull
    public final ConstraintLayout clUsbOutputAutoSwitch;

    @NonNull
    public final ConstraintLayout clUsbOutputView;

    /**
     * This field is typed as HIMenuItemView from the app's widget.view package. The layout must
     * declare this id with that class or a subclass, or the cast in bind fails.
     */
    @NonNull
    public final HIMenuItemView deviceInfoItem;

    /**
     * This is one of the SwitchMaterial fields, along with loudnessDetectionSwitch,
     * micNoiseReductionSwitch, noiseGateSwitch and usbOutputAutoSwitch. Nothing in this class sets
     * their listeners or checked state.
     */
    @NonNull
    public final SwitchMaterial externalSwitch;

    @NonNull
    public final HIMenuItemView factoryResetItem;

    @NonNull
    public final HIMenuItemView firmwareUpgradeItem;

    /**
     * This is the only ImageView the binding exposes, found under R.id.iv_usb_output_auto_help.
     */
    @NonNull
    public final ImageView ivUsbOutputAutoHelp;

    @NonNull
    public final ConstraintLayout layoutAdjustVoice;

    @NonNull
    public final ConstraintLayout layoutJumpNovice;

    @NonNull
    public final ConstraintLayout layoutJumpProfessional;

    /**
     * layoutMic1Gainsup and layoutMic2Gainsup come from ids spelled gainsup. The seekbar fields
     * below come from ids spelled gainup, so copy each spelling exactly as it stands when adding
     * related views.
     */
    @NonNull
    public final ConstraintLayout layoutMic1Gainsup;

    @NonNull
    public final ConstraintLayout layoutMic2Gainsup;

    @NonNull
    public final SwitchMaterial loudnessDetectionSwitch;

    /**
     * This LinearLayout is found under R.id.lt_mic_gainsup. The lt prefix also marks
     * ltMicSampleDepth, ltMicSampleDepthVersion302 and ltSoundCardSampleDepth, but
     * clMicSamplingViewVersion302 is a LinearLayout too despite its cl prefix.
     */
    @NonNull
    public final LinearLayout ltMicGainsup;

    @NonNull
    public final LinearLayout ltMicSampleDepth;

    @NonNull
    public final LinearLayout ltMicSampleDepthVersion302;

    @NonNull
    public final LinearLayout ltSoundCardSampleDepth;

    /**
     * Fields, constructor parameters and lookups in bind all follow the same alphabetical order by
     * name, e.g. micGainsupFarBtn, micGainsupMidBtn, micGainsupNearBtn. A new view belongs at the
     * same alphabetical slot in all three places.
     */
    @NonNull
    public final TextView micGainsupFarBtn;

    @NonNull
    public final TextView micGainsupMidBtn;

    @NonNull
    public final TextView micGainsupNearBtn;

    @NonNull
    public final HIMenuItemView micNoiseReductionSet;

    @NonNull
    public final SwitchMaterial micNoiseReductionSwitch;

    /**
     * micSample24Btn and micSample32Btn are plain TextViews, like the other Btn fields. Nothing in
     * this class makes them behave as buttons.
     */
    @NonNull
    public final TextView micSample24Btn;

    @NonNull
    public final TextView micSample24BtnVersion302;

    @NonNull
    public final TextView micSample32Btn;

    @NonNull
    public final TextView micSample32BtnVersion302;

    @NonNull
    public final SwitchMaterial noiseGateSwitch;

    @NonNull
    public final HIMenuItemView pairDeviceItem;

    /**
     * This view is found under R.id.port_35_mm_view. The underscore before mm in that id is why
     * this name reads 35Mm, while view35mmInputOutput, from view_35mm_input_output, reads 35mm.
     */
    @NonNull
    public final ConstraintLayout port35MmView;

    @NonNull
    public final HIMenuItemView productManualItem;

    @NonNull
    public final HIMenuItemView productTutorialItem;

    /**
     * This is an HlAdvanceSeekbar from the sound ui_component base package. This class only holds
     * the reference, so range and value handling belong to that class.
     */
    @NonNull
    public final HlAdvanceSeekbar seekbarMic1Gainup;

    @NonNull
    public final HlAdvanceSeekbar seekbarMic2Gainup;

    /**
     * soundCardSample24Btn and soundCardSample32Btn come from ids starting sound_card_sample. They
     * are views separate from the mic sample buttons, so changing one set does not touch the
     * other.
     */
    @NonNull
    public final TextView soundCardSample24Btn;

    @NonNull
    public final TextView soundCardSample32Btn;

    /**
     * This is a TitleBar from an imported library, found under R.id.title_bar_view. As with the
     * other custom types, the layout must declare this id with that class for the cast in bind to
     * succeed.
     */
    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvAdjustVoiceTitle;

    @NonNull
    public final TextView tvExternal;

    @NonNull
    public final TextView tvFunctionTitle;

    @NonNull
    public final TextView tvGeneralSet;

    @NonNull
    public final TextView tvLoudnessDetection;

    /**
     * Four TextViews carry the Version302 suffix for the mic1 and mic2 gain rows: an item view and
     * a message view for each mic. bind requires all four.
     */
    @NonNull
    public final TextView tvMic1GainsupItemMessageVersion302;

    @NonNull
    public final TextView tvMic1GainsupItemVersion302;

    @NonNull
    public final TextView tvMic2GainsupItemMessageVersion302;

    @NonNull
    public final TextView tvMic2GainsupItemVersion302;

    @NonNull
    public final TextView tvMicGainsupItem;

    @NonNull
    public final TextView tvMicNoiseReductionSwitch;

    @NonNull
    public final TextView tvMicSamplingItem;

    @NonNull
    public final TextView tvMicSamplingItemVersion302;

    /**
     * The tv...Switch TextViews, such as this one, are views separate from the similarly named
     * SwitchMaterial controls, like noiseGateSwitch. Text set on one does not reach the other.
     */
    @NonNull
    public final TextView tvNoiseGateSwitch;

    @NonNull
    public final TextView tvSoundCardSampleDepth;

    /**
     * This TextView is found under R.id.tv_usb_output_actual_value. It is separate from both the
     * tvUsbOutputAutoSwitch label and the usbOutputAutoSwitch control.
     */
    @NonNull
    public final TextView tvUsbOutputActualValue;

    @NonNull
    public final TextView tvUsbOutputAutoSwitch;

    @NonNull
    public final SwitchMaterial usbOutputAutoSwitch;

    @NonNull
    public final HIMenuItemView view35mmInputOutput;

    @NonNull
    public final HIMenuItemView view35mmPlugTrack;

    @NonNull
    public final HIMenuItemView viewAdjustVoice;

    @NonNull
    public final HIMenuItemView viewAudioReceiveSet;

    @NonNull
    public final HIMenuItemView viewJumpNovice;

    @NonNull
    public final HIMenuItemView viewJumpProfessional;

    @NonNull
    public final HIMenuItemView viewLightSet;

    @NonNull
    public final HIMenuItemView viewThreshold;

    /**
     * This field is typed HLVolumeItemView, a different class from the HIMenuItemView used by the
     * other view-prefixed items. The two class names differ only in their second letter, so check
     * the import when changing either.
     */
    @NonNull
    public final HLVolumeItemView viewUsbOutputVolume;

    /**
     * The constructor is private, so instances come only from bind. It takes the root, then every
     * child in the same order as the fields. Many parameters share a type, so swapping two
     * TextView or HIMenuItemView arguments in the call from bind still compiles but binds views to
     * the wrong fields.
     */
    private ActivityMoreSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrierMicGainsupBottom,
            @NonNull ConstraintLayout clExternalView, @NonNull ConstraintLayout clGeneralView,
            @NonNull ConstraintLayout clLoudnessDetection,
            @NonNull ConstraintLayout clLoudnessDetectionSwitch,
            @NonNull ConstraintLayout clMicNoiseReduction,
            @NonNull ConstraintLayout clMicNoiseReductionSwitch,
            @NonNull ConstraintLayout clMicSampleDepthVersion302,
            @NonNull ConstraintLayout clMicSamplingView,
            @NonNull FrameLayout clMicSamplingViewGroup, @NonNull FrameLayout clMicSamplingViewOld,
            @NonNull LinearLayout clMicSamplingViewVersion302,
            @NonNull ConstraintLayout clNoiseGateSwitch,
            @NonNull ConstraintLayout clSoundCardSampleDepth,
            @NonNull ConstraintLayout clTuningNoiseGate,
            @NonNull ConstraintLayout clUsbOutputAutoSwitch, @NonNull ConstraintLayout clUsbOutputView,
            @NonNull HIMenuItemView deviceInfoItem, @NonNull SwitchMaterial externalSwitch,
            @NonNull HIMenuItemView factoryResetItem, @NonNull HIMenuItemView firmwareUpgradeItem,
            @NonNull ImageView ivUsbOutputAutoHelp, @NonNull ConstraintLayout layoutAdjustVoice,
            @NonNull ConstraintLayout layoutJumpNovice,
            @NonNull ConstraintLayout layoutJumpProfessional,
            @NonNull ConstraintLayout layoutMic1Gainsup,
            @NonNull ConstraintLayout layoutMic2Gainsup,
            @NonNull SwitchMaterial loudnessDetectionSwitch,
            @NonNull LinearLayout ltMicGainsup, @NonNull LinearLayout ltMicSampleDepth,
            @NonNull LinearLayout ltMicSampleDepthVersion302,
            @NonNull LinearLayout ltSoundCardSampleDepth, @NonNull TextView micGainsupFarBtn,
            @NonNull TextView micGainsupMidBtn, @NonNull TextView micGainsupNearBtn,
            @NonNull HIMenuItemView micNoiseReductionSet,
            @NonNull SwitchMaterial micNoiseReductionSwitch, @NonNull TextView micSample24Btn,
            @NonNull TextView micSample24BtnVersion302, @NonNull TextView micSample32Btn,
            @NonNull TextView micSample32BtnVersion302,
            @NonNull SwitchMaterial noiseGateSwitch, @NonNull HIMenuItemView pairDeviceItem,
            @NonNull ConstraintLayout port35MmView,
            @NonNull HIMenuItemView productManualItem, @NonNull HIMenuItemView productTutorialItem,
            @NonNull HlAdvanceSeekbar seekbarMic1Gainup,
            @NonNull HlAdvanceSeekbar seekbarMic2Gainup, @NonNull TextView soundCardSample24Btn,
            @NonNull TextView soundCardSample32Btn, @NonNull TitleBar titleBarView,
            @NonNull TextView tvAdjustVoiceTitle, @NonNull TextView tvExternal,
            @NonNull TextView tvFunctionTitle, @NonNull TextView tvGeneralSet,
            @NonNull TextView tvLoudnessDetection, @NonNull TextView tvMic1GainsupItemMessageVersion302,
            @NonNull TextView tvMic1GainsupItemVersion302,
            @NonNull TextView tvMic2GainsupItemMessageVersion302,
            @NonNull TextView tvMic2GainsupItemVersion302, @NonNull TextView tvMicGainsupItem,
            @NonNull TextView tvMicNoiseReductionSwitch, @NonNull TextView tvMicSamplingItem,
            @NonNull TextView tvMicSamplingItemVersion302, @NonNull TextView tvNoiseGateSwitch,
            @NonNull TextView tvSoundCardSampleDepth, @NonNull TextView tvUsbOutputActualValue,
            @NonNull TextView tvUsbOutputAutoSwitch, @NonNull SwitchMaterial usbOutputAutoSwitch,
            @NonNull HIMenuItemView view35mmInputOutput, @NonNull HIMenuItemView view35mmPlugTrack,
            @NonNull HIMenuItemView viewAdjustVoice, @NonNull HIMenuItemView viewAudioReceiveSet,
            @NonNull HIMenuItemView viewJumpNovice, @NonNull HIMenuItemView viewJumpProfessional,
            @NonNull HIMenuItemView viewLightSet, @NonNull HIMenuItemView viewThreshold,
            @NonNull HLVolumeItemView viewUsbOutputVolume) {
        // The constructor makes no null checks. The non-null guarantee rests on bind breaking out
        // before this call whenever a lookup returns null.
        this.rootView = rootView;
        this.barrierMicGainsupBottom = barrierMicGainsupBottom;
        this.clExternalView = clExternalView;
        this.clGeneralView = clGeneralView;
        this.clLoudnessDetection = clLoudnessDetection;
        this.clLoudnessDetectionSwitch = clLoudnessDetectionSwitch;
        this.clMicNoiseReduction = clMicNoiseReduction;
        this.clMicNoiseReductionSwitch = clMicNoiseReductionSwitch;
        this.clMicSampleDepthVersion302 = clMicSampleDepthVersion302;
        this.clMicSamplingView = clMicSamplingView;
        this.clMicSamplingViewGroup = clMicSamplingViewGroup;
        this.clMicSamplingViewOld = clMicSamplingViewOld;
        this.clMicSamplingViewVersion302 = clMicSamplingViewVersion302;
        this.clNoiseGateSwitch = clNoiseGateSwitch;
        this.clSoundCardSampleDepth = clSoundCardSampleDepth;
        this.clTuningNoiseGate = clTuningNoiseGate;
        this.clUsbOutputAutoSwitch = clUsbOutputAutoSwitch;
        this.clUsbOutputView = clUsbOutputView;
        this.deviceInfoItem = deviceInfoItem;
        this.externalSwitch = externalSwitch;
        this.factoryResetItem = factoryResetItem;
        this.firmwareUpgradeItem = firmwareUpgradeItem;
        this.ivUsbOutputAutoHelp = ivUsbOutputAutoHelp;
        this.layoutAdjustVoice = layoutAdjustVoice;
        this.layoutJumpNovice = layoutJumpNovice;
        this.layoutJumpProfessional = layoutJumpProfessional;
        this.layoutMic1Gainsup = layoutMic1Gainsup;
        this.layoutMic2Gainsup = layoutMic2Gainsup;
        this.loudnessDetectionSwitch = loudnessDetectionSwitch;
        this.ltMicGainsup = ltMicGainsup;
        this.ltMicSampleDepth = ltMicSampleDepth;
        this.ltMicSampleDepthVersion302 = ltMicSampleDepthVersion302;
        this.ltSoundCardSampleDepth = ltSoundCardSampleDepth;
        this.micGainsupFarBtn = micGainsupFarBtn;
        this.micGainsupMidBtn = micGainsupMidBtn;
        this.micGainsupNearBtn = micGainsupNearBtn;
        this.micNoiseReductionSet = micNoiseReductionSet;
        this.micNoiseReductionSwitch = micNoiseReductionSwitch;
        this.micSample24Btn = micSample24Btn;
        this.micSample24BtnVersion302 = micSample24BtnVersion302;
        this.micSample32Btn = micSample32Btn;
        this.micSample32BtnVersion302 = micSample32BtnVersion302;
        this.noiseGateSwitch = noiseGateSwitch;
        this.pairDeviceItem = pairDeviceItem;
        this.port35MmView = port35MmView;
        this.productManualItem = productManualItem;
        this.productTutorialItem = productTutorialItem;
        this.seekbarMic1Gainup = seekbarMic1Gainup;
        this.seekbarMic2Gainup = seekbarMic2Gainup;
        this.soundCardSample24Btn = soundCardSample24Btn;
        this.soundCardSample32Btn = soundCardSample32Btn;
        this.titleBarView = titleBarView;
        this.tvAdjustVoiceTitle = tvAdjustVoiceTitle;
        this.tvExternal = tvExternal;
        this.tvFunctionTitle = tvFunctionTitle;
        this.tvGeneralSet = tvGeneralSet;
        this.tvLoudnessDetection = tvLoudnessDetection;
        this.tvMic1GainsupItemMessageVersion302 = tvMic1GainsupItemMessageVersion302;
        this.tvMic1GainsupItemVersion302 = tvMic1GainsupItemVersion302;
        this.tvMic2GainsupItemMessageVersion302 = tvMic2GainsupItemMessageVersion302;
        this.tvMic2GainsupItemVersion302 = tvMic2GainsupItemVersion302;
        this.tvMicGainsupItem = tvMicGainsupItem;
        this.tvMicNoiseReductionSwitch = tvMicNoiseReductionSwitch;
        this.tvMicSamplingItem = tvMicSamplingItem;
        this.tvMicSamplingItemVersion302 = tvMicSamplingItemVersion302;
        this.tvNoiseGateSwitch = tvNoiseGateSwitch;
        this.tvSoundCardSampleDepth = tvSoundCardSampleDepth;
        this.tvUsbOutputActualValue = tvUsbOutputActualValue;
        this.tvUsbOutputAutoSwitch = tvUsbOutputAutoSwitch;
        this.usbOutputAutoSwitch = usbOutputAutoSwitch;
        this.view35mmInputOutput = view35mmInputOutput;
        this.view35mmPlugTrack = view35mmPlugTrack;
        this.viewAdjustVoice = viewAdjustVoice;
        this.viewAudioReceiveSet = viewAudioReceiveSet;
        this.viewJumpNovice = viewJumpNovice;
        this.viewJumpProfessional = viewJumpProfessional;
        this.viewLightSet = viewLightSet;
        this.viewThreshold = viewThreshold;
        this.viewUsbOutputVolume = viewUsbOutputVolume;
    }

    /**
     * getRoot is part of the ViewBinding contract, so code that knows only that interface can
     * still reach the top view. The narrower return type gives direct callers the ConstraintLayout
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Every call returns the same instance: the view passed to bind, cast once there.
        return this.rootView;
    }

    /**
     * This overload inflates with no parent. The root's layout_ attributes therefore have no
     * parent to build LayoutParams from, and the result is attached nowhere; the caller decides
     * where the root goes.
     */
    @NonNull
    public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent ends in a NullPointerException from parent.addView.
     * Pass a parent whenever attaching.
     */
    @NonNull
    public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, even when attachToParent is true, so inflate returns
        // the layout's own root rather than parent. The parent is still passed so the root gets
        // LayoutParams made for that parent type.
        View root = inflater.inflate(R.layout.activity_more_setting, parent, false);
        // Attaching happens by hand after inflation, using those LayoutParams, and before bind
        // runs. The lookups see the same subtree either way.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches only beneath root, so the parent's other children never satisfy a lookup.
        return bind(root);
    }

    /**
     * bind works on any view tree inflated from activity_more_setting, including one inflated
     * earlier by other code. It looks up each id beneath rootView in field order and returns only
     * when every lookup found a view.
     */
    @NonNull
    public static ActivityMoreSettingBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // whose lookup failed. The error message after the block needs that id.
        int id;
        // This labeled block acts as a forward jump: any break missingId skips the remaining
        // lookups and the return, and lands on the error code after the block.
        missingId: {
            // Worked case: if the tree lacked cl_general_view, the first two lookups would
            // succeed. The third would return null with id holding R.id.cl_general_view, and bind
            // would throw naming that id. Later ids, even if also absent, are never checked.
            id = R.id.barrier_mic_gainsup_bottom;
            // findChildViewById infers its result type from this local, so the cast to Barrier
            // happens on this assignment. A view of the wrong class throws ClassCastException
            // here, not the missing-view NullPointerException.
            Barrier barrierMicGainsupBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierMicGainsupBottom == null) {
                break missingId;
            }

            // Each lookup repeats three steps: store the id, search beneath rootView, break on
            // null. id must be set before the search, or a failed search would report the previous
            // view's name.
            id = R.id.cl_external_view;
            ConstraintLayout clExternalView = ViewBindings.findChildViewById(rootView, id);
            if (clExternalView == null) {
                break missingId;
            }

            id = R.id.cl_general_view;
            ConstraintLayout clGeneralView = ViewBindings.findChildViewById(rootView, id);
            if (clGeneralView == null) {
                break missingId;
            }

            id = R.id.cl_loudness_detection;
            ConstraintLayout clLoudnessDetection = ViewBindings.findChildViewById(rootView, id);
            if (clLoudnessDetection == null) {
                break missingId;
            }

            id = R.id.cl_loudness_detection_switch;
            ConstraintLayout clLoudnessDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clLoudnessDetectionSwitch == null) {
                break missingId;
            }

            id = R.id.cl_mic_noise_reduction;
            ConstraintLayout clMicNoiseReduction = ViewBindings.findChildViewById(rootView, id);
            if (clMicNoiseReduction == null) {
                break missingId;
            }

            id = R.id.cl_mic_noise_reduction_switch;
            ConstraintLayout clMicNoiseReductionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clMicNoiseReductionSwitch == null) {
                break missingId;
            }

            id = R.id.cl_mic_sample_depth_version_302;
            ConstraintLayout clMicSampleDepthVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (clMicSampleDepthVersion302 == null) {
                break missingId;
            }

            id = R.id.cl_mic_sampling_view;
            ConstraintLayout clMicSamplingView = ViewBindings.findChildViewById(rootView, id);
            if (clMicSamplingView == null) {
                break missingId;
            }

            // This local is a FrameLayout, so the view under this id must be a FrameLayout or a
            // subclass. The next lookup also expects a FrameLayout, and the one after it a
            // LinearLayout.
            id = R.id.cl_mic_sampling_view_group;
            FrameLayout clMicSamplingViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (clMicSamplingViewGroup == null) {
                break missingId;
            }

            id = R.id.cl_mic_sampling_view_old;
            FrameLayout clMicSamplingViewOld = ViewBindings.findChildViewById(rootView, id);
            if (clMicSamplingViewOld == null) {
                break missingId;
            }

            id = R.id.cl_mic_sampling_view_version_302;
            LinearLayout clMicSamplingViewVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (clMicSamplingViewVersion302 == null) {
                break missingId;
            }

            id = R.id.cl_noise_gate_switch;
            ConstraintLayout clNoiseGateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clNoiseGateSwitch == null) {
                break missingId;
            }

            id = R.id.cl_sound_card_sample_depth;
            ConstraintLayout clSoundCardSampleDepth = ViewBindings.findChildViewById(rootView, id);
            if (clSoundCardSampleDepth == null) {
                break missingId;
            }

            id = R.id.cl_tuning_noise_gate;
            ConstraintLayout clTuningNoiseGate = ViewBindings.findChildViewById(rootView, id);
            if (clTuningNoiseGate == null) {
                break missingId;
            }

            id = R.id.cl_usb_output_auto_switch;
            ConstraintLayout clUsbOutputAutoSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clUsbOutputAutoSwitch == null) {
                break missingId;
            }

            id = R.id.cl_usb_output_view;
            ConstraintLayout clUsbOutputView = ViewBindings.findChildViewById(rootView, id);
            if (clUsbOutputView == null) {
                break missingId;
            }

            // This is the first of the HIMenuItemView lookups. These custom views are built during
            // inflation, before bind runs, so a failure in their own constructors surfaces from
            // inflate, not from here.
            id = R.id.device_info_item;
            HIMenuItemView deviceInfoItem = ViewBindings.findChildViewById(rootView, id);
            if (deviceInfoItem == null) {
                break missingId;
            }

            id = R.id.external_switch;
            SwitchMaterial externalSwitch = ViewBindings.findChildViewById(rootView, id);
            if (externalSwitch == null) {
                break missingId;
            }

            id = R.id.factory_reset_item;
            HIMenuItemView factoryResetItem = ViewBindings.findChildViewById(rootView, id);
            if (factoryResetItem == null) {
                break missingId;
            }

            id = R.id.firmware_upgrade_item;
            HIMenuItemView firmwareUpgradeItem = ViewBindings.findChildViewById(rootView, id);
            if (firmwareUpgradeItem == null) {
                break missingId;
            }

            id = R.id.iv_usb_output_auto_help;
            ImageView ivUsbOutputAutoHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivUsbOutputAutoHelp == null) {
                break missingId;
            }

            id = R.id.layout_adjust_voice;
            ConstraintLayout layoutAdjustVoice = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdjustVoice == null) {
                break missingId;
            }

            id = R.id.layout_jump_novice;
            ConstraintLayout layoutJumpNovice = ViewBindings.findChildViewById(rootView, id);
            if (layoutJumpNovice == null) {
                break missingId;
            }

            id = R.id.layout_jump_professional;
            ConstraintLayout layoutJumpProfessional = ViewBindings.findChildViewById(rootView, id);
            if (layoutJumpProfessional == null) {
                break missingId;
            }

            id = R.id.layout_mic1_gainsup;
            ConstraintLayout layoutMic1Gainsup = ViewBindings.findChildViewById(rootView, id);
            if (layoutMic1Gainsup == null) {
                break missingId;
            }

            id = R.id.layout_mic2_gainsup;
            ConstraintLayout layoutMic2Gainsup = ViewBindings.findChildViewById(rootView, id);
            if (layoutMic2Gainsup == null) {
                break missingId;
            }

            id = R.id.loudness_detection_switch;
            SwitchMaterial loudnessDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (loudnessDetectionSwitch == null) {
                break missingId;
            }

            id = R.id.lt_mic_gainsup;
            LinearLayout ltMicGainsup = ViewBindings.findChildViewById(rootView, id);
            if (ltMicGainsup == null) {
                break missingId;
            }

            id = R.id.lt_mic_sample_depth;
            LinearLayout ltMicSampleDepth = ViewBindings.findChildViewById(rootView, id);
            if (ltMicSampleDepth == null) {
                break missingId;
            }

            id = R.id.lt_mic_sample_depth_version_302;
            LinearLayout ltMicSampleDepthVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (ltMicSampleDepthVersion302 == null) {
                break missingId;
            }

            id = R.id.lt_sound_card_sample_depth;
            LinearLayout ltSoundCardSampleDepth = ViewBindings.findChildViewById(rootView, id);
            if (ltSoundCardSampleDepth == null) {
                break missingId;
            }

            id = R.id.mic_gainsup_far_btn;
            TextView micGainsupFarBtn = ViewBindings.findChildViewById(rootView, id);
            if (micGainsupFarBtn == null) {
                break missingId;
            }

            id = R.id.mic_gainsup_mid_btn;
            TextView micGainsupMidBtn = ViewBindings.findChildViewById(rootView, id);
            if (micGainsupMidBtn == null) {
                break missingId;
            }

            id = R.id.mic_gainsup_near_btn;
            TextView micGainsupNearBtn = ViewBindings.findChildViewById(rootView, id);
            if (micGainsupNearBtn == null) {
                break missingId;
            }

            id = R.id.mic_noise_reduction_set;
            HIMenuItemView micNoiseReductionSet = ViewBindings.findChildViewById(rootView, id);
            if (micNoiseReductionSet == null) {
                break missingId;
            }

            id = R.id.mic_noise_reduction_switch;
            SwitchMaterial micNoiseReductionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (micNoiseReductionSwitch == null) {
                break missingId;
            }

            id = R.id.mic_sample_24_btn;
            TextView micSample24Btn = ViewBindings.findChildViewById(rootView, id);
            if (micSample24Btn == null) {
                break missingId;
            }

            id = R.id.mic_sample_24_btn_version_302;
            TextView micSample24BtnVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (micSample24BtnVersion302 == null) {
                break missingId;
            }

            id = R.id.mic_sample_32_btn;
            TextView micSample32Btn = ViewBindings.findChildViewById(rootView, id);
            if (micSample32Btn == null) {
                break missingId;
            }

            id = R.id.mic_sample_32_btn_version_302;
            TextView micSample32BtnVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (micSample32BtnVersion302 == null) {
                break missingId;
            }

            id = R.id.noise_gate_switch;
            SwitchMaterial noiseGateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (noiseGateSwitch == null) {
                break missingId;
            }

            id = R.id.pair_device_item;
            HIMenuItemView pairDeviceItem = ViewBindings.findChildViewById(rootView, id);
            if (pairDeviceItem == null) {
                break missingId;
            }

            id = R.id.port_35_mm_view;
            ConstraintLayout port35MmView = ViewBindings.findChildViewById(rootView, id);
            if (port35MmView == null) {
                break missingId;
            }

            id = R.id.product_manual_item;
            HIMenuItemView productManualItem = ViewBindings.findChildViewById(rootView, id);
            if (productManualItem == null) {
                break missingId;
            }

            id = R.id.product_tutorial_item;
            HIMenuItemView productTutorialItem = ViewBindings.findChildViewById(rootView, id);
            if (productTutorialItem == null) {
                break missingId;
            }

            // The id here is seekbar_mic1_gainup, without the s found in layout_mic1_gainsup. The
            // spelling must match the layout's id exactly or this line does not compile.
            id = R.id.seekbar_mic1_gainup;
            HlAdvanceSeekbar seekbarMic1Gainup = ViewBindings.findChildViewById(rootView, id);
            if (seekbarMic1Gainup == null) {
                break missingId;
            }

            id = R.id.seekbar_mic2_gainup;
            HlAdvanceSeekbar seekbarMic2Gainup = ViewBindings.findChildViewById(rootView, id);
            if (seekbarMic2Gainup == null) {
                break missingId;
            }

            id = R.id.sound_card_sample_24_btn;
            TextView soundCardSample24Btn = ViewBindings.findChildViewById(rootView, id);
            if (soundCardSample24Btn == null) {
                break missingId;
            }

            id = R.id.sound_card_sample_32_btn;
            TextView soundCardSample32Btn = ViewBindings.findChildViewById(rootView, id);
            if (soundCardSample32Btn == null) {
                break missingId;
            }

            id = R.id.title_bar_view;
            TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.tv_adjust_voice_title;
            TextView tvAdjustVoiceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAdjustVoiceTitle == null) {
                break missingId;
            }

            id = R.id.tv_external;
            TextView tvExternal = ViewBindings.findChildViewById(rootView, id);
            if (tvExternal == null) {
                break missingId;
            }

            id = R.id.tv_function_title;
            TextView tvFunctionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFunctionTitle == null) {
                break missingId;
            }

            id = R.id.tv_general_set;
            TextView tvGeneralSet = ViewBindings.findChildViewById(rootView, id);
            if (tvGeneralSet == null) {
                break missingId;
            }

            id = R.id.tv_loudness_detection;
            TextView tvLoudnessDetection = ViewBindings.findChildViewById(rootView, id);
            if (tvLoudnessDetection == null) {
                break missingId;
            }

            id = R.id.tv_mic1_gainsup_item_message_version_302;
            TextView tvMic1GainsupItemMessageVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (tvMic1GainsupItemMessageVersion302 == null) {
                break missingId;
            }

            id = R.id.tv_mic1_gainsup_item_version_302;
            TextView tvMic1GainsupItemVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (tvMic1GainsupItemVersion302 == null) {
                break missingId;
            }

            id = R.id.tv_mic2_gainsup_item_message_version_302;
            TextView tvMic2GainsupItemMessageVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (tvMic2GainsupItemMessageVersion302 == null) {
                break missingId;
            }

            id = R.id.tv_mic2_gainsup_item_version_302;
            TextView tvMic2GainsupItemVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (tvMic2GainsupItemVersion302 == null) {
                break missingId;
            }

            id = R.id.tv_mic_gainsup_item;
            TextView tvMicGainsupItem = ViewBindings.findChildViewById(rootView, id);
            if (tvMicGainsupItem == null) {
                break missingId;
            }

            id = R.id.tv_mic_noise_reduction_switch;
            TextView tvMicNoiseReductionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvMicNoiseReductionSwitch == null) {
                break missingId;
            }

            id = R.id.tv_mic_sampling_item;
            TextView tvMicSamplingItem = ViewBindings.findChildViewById(rootView, id);
            if (tvMicSamplingItem == null) {
                break missingId;
            }

            id = R.id.tv_mic_sampling_item_version_302;
            TextView tvMicSamplingItemVersion302 = ViewBindings.findChildViewById(rootView, id);
            if (tvMicSamplingItemVersion302 == null) {
                break missingId;
            }

            id = R.id.tv_noise_gate_switch;
            TextView tvNoiseGateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvNoiseGateSwitch == null) {
                break missingId;
            }

            id = R.id.tv_sound_card_sample_depth;
            TextView tvSoundCardSampleDepth = ViewBindings.findChildViewById(rootView, id);
            if (tvSoundCardSampleDepth == null) {
                break missingId;
            }

            id = R.id.tv_usb_output_actual_value;
            TextView tvUsbOutputActualValue = ViewBindings.findChildViewById(rootView, id);
            if (tvUsbOutputActualValue == null) {
                break missingId;
            }

            id = R.id.tv_usb_output_auto_switch;
            TextView tvUsbOutputAutoSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvUsbOutputAutoSwitch == null) {
                break missingId;
            }

            id = R.id.usb_output_auto_switch;
            SwitchMaterial usbOutputAutoSwitch = ViewBindings.findChildViewById(rootView, id);
            if (usbOutputAutoSwitch == null) {
                break missingId;
            }

            id = R.id.view_35mm_input_output;
            HIMenuItemView view35mmInputOutput = ViewBindings.findChildViewById(rootView, id);
            if (view35mmInputOutput == null) {
                break missingId;
            }

            id = R.id.view_35mm_plug_track;
            HIMenuItemView view35mmPlugTrack = ViewBindings.findChildViewById(rootView, id);
            if (view35mmPlugTrack == null) {
                break missingId;
            }

            id = R.id.view_adjust_voice;
            HIMenuItemView viewAdjustVoice = ViewBindings.findChildViewById(rootView, id);
            if (viewAdjustVoice == null) {
                break missingId;
            }

            id = R.id.view_audio_receive_set;
            HIMenuItemView viewAudioReceiveSet = ViewBindings.findChildViewById(rootView, id);
            if (viewAudioReceiveSet == null) {
                break missingId;
            }

            id = R.id.view_jump_novice;
            HIMenuItemView viewJumpNovice = ViewBindings.findChildViewById(rootView, id);
            if (viewJumpNovice == null) {
                break missingId;
            }

            id = R.id.view_jump_professional;
            HIMenuItemView viewJumpProfessional = ViewBindings.findChildViewById(rootView, id);
            if (viewJumpProfessional == null) {
                break missingId;
            }

            id = R.id.view_light_set;
            HIMenuItemView viewLightSet = ViewBindings.findChildViewById(rootView, id);
            if (viewLightSet == null) {
                break missingId;
            }

            id = R.id.view_threshold;
            HIMenuItemView viewThreshold = ViewBindings.findChildViewById(rootView, id);
            if (viewThreshold == null) {
                break missingId;
            }

            // This is the last of the 78 lookups. Reaching the return below means every one of
            // them found a view.
            id = R.id.view_usb_output_volume;
            HLVolumeItemView viewUsbOutputVolume = ViewBindings.findChildViewById(rootView, id);
            if (viewUsbOutputVolume == null) {
                break missingId;
            }

            // The root is cast only after all children were found. A root that is not a
            // ConstraintLayout therefore throws ClassCastException here, even when every child
            // exists.
            return new ActivityMoreSettingBinding((ConstraintLayout) rootView,
                    barrierMicGainsupBottom, clExternalView, clGeneralView, clLoudnessDetection,
                    clLoudnessDetectionSwitch, clMicNoiseReduction, clMicNoiseReductionSwitch,
                    clMicSampleDepthVersion302, clMicSamplingView, clMicSamplingViewGroup,
                    clMicSamplingViewOld, clMicSamplingViewVersion302, clNoiseGateSwitch,
                    clSoundCardSampleDepth, clTuningNoiseGate, clUsbOutputAutoSwitch,
                    clUsbOutputView, deviceInfoItem, externalSwitch, factoryResetItem,
                    firmwareUpgradeItem, ivUsbOutputAutoHelp, layoutAdjustVoice, layoutJumpNovice,
                    layoutJumpProfessional, layoutMic1Gainsup, layoutMic2Gainsup,
                    loudnessDetectionSwitch, ltMicGainsup, ltMicSampleDepth,
                    ltMicSampleDepthVersion302, ltSoundCardSampleDepth, micGainsupFarBtn,
                    micGainsupMidBtn, micGainsupNearBtn, micNoiseReductionSet,
                    micNoiseReductionSwitch, micSample24Btn, micSample24BtnVersion302,
                    micSample32Btn, micSample32BtnVersion302, noiseGateSwitch, pairDeviceItem,
                    port35MmView, productManualItem, productTutorialItem, seekbarMic1Gainup,
                    seekbarMic2Gainup, soundCardSample24Btn, soundCardSample32Btn, titleBarView,
                    tvAdjustVoiceTitle, tvExternal, tvFunctionTitle, tvGeneralSet,
                    tvLoudnessDetection, tvMic1GainsupItemMessageVersion302,
                    tvMic1GainsupItemVersion302, tvMic2GainsupItemMessageVersion302,
                    tvMic2GainsupItemVersion302, tvMicGainsupItem, tvMicNoiseReductionSwitch,
                    tvMicSamplingItem, tvMicSamplingItemVersion302, tvNoiseGateSwitch,
                    tvSoundCardSampleDepth, tvUsbOutputActualValue, tvUsbOutputAutoSwitch,
                    usbOutputAutoSwitch, view35mmInputOutput, view35mmPlugTrack, viewAdjustVoice,
                    viewAudioReceiveSet, viewJumpNovice, viewJumpProfessional, viewLightSet,
                    viewThreshold, viewUsbOutputVolume);
        }
        // missingId is also the block's label. Java keeps labels and variables in separate
        // namespaces, so both uses compile. getResourceName returns the qualified form
        // package:type/entry, for example one ending in :id/cl_general_view, and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null. A missing view always surfaces as this NullPointerException,
        // which carries the name of the first absent id in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
