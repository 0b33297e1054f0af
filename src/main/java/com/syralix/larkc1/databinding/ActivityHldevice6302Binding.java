/*
 * Binds the views of layout activity_hldevice_6302 into one object with final fields, so callers
 * reach each view without repeated findViewById calls. A caller either inflates the layout through
 * one of the two inflate methods, which both end in bind, or passes an already inflated root
 * straight to bind. bind looks up every required ID beneath the root in a fixed order and wraps
 * two included sub-layouts in their own binding classes. It builds the binding only after every
 * view lookup has passed a null check. The first ID that cannot be found aborts the whole bind
 * with a NullPointerException naming that resource.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.application.common.widget.CustomScaleSeekBar;
import com.syralix.blemic.widget.BatteryClipView;
import com.syralix.blemic.widget.BleSingleVolumeView;
import com.syralix.larkc1.R;

/**
 * 为 {@link R.layout#activity_hldevice_6302} 提供类型安全的 ViewBinding。
 */
public final class ActivityHldevice6302Binding implements ViewBinding {
    /**
     * Root of the inflated layout. It is kept private and exposed only through getRoot, which the
     * ViewBinding interface requires. It is always a ConstraintLayout, because bind casts the
     * passed root to that class before constructing.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is final and set once by the private constructor. Its name is the
     * camelCase form of the layout ID it was found under, for example battery1 from R.id.battery1
     * and bleDeviceView from R.id.ble_device_view.
     */
    @NonNull
    public final BatteryClipView battery1;

    @NonNull
    public final BatteryClipView battery2;

    @NonNull
    public final ScrollView bleDeviceView;

    @NonNull
    public final ImageView btnCustomArrow;

    @NonNull
    public final TextView btnCustomTitle;

    @NonNull
    public final ConstraintLayout clNewBatteryView;

    @NonNull
    public final ConstraintLayout ctBtnCustom;

    @NonNull
    public final ConstraintLayout ctLight;

    @NonNull
    public final ConstraintLayout ctNoiseReduction;

    @NonNull
    public final ConstraintLayout ctOutgoing;

    @NonNull
    public final ConstraintLayout ctSizeProgressBar;

    @NonNull
    public final ImageView deviceAd;

    @NonNull
    public final ConstraintLayout deviceBatteryView;

    @NonNull
    public final TextView deviceMic1;

    @NonNull
    public final TextView deviceMic2;

    /**
     * Typed as plain View, so the lookup for R.id.divider_line accepts whatever widget class the
     * layout declares under that ID.
     */
    @NonNull
    public final View dividerLine;

    /**
     * Holds the binding of a nested layout rather than a view. bind finds the view under
     * R.id.hldevice_6108_view and hands it to Hldevice6108Binding.bind, and the resulting object
     * is stored here.
     */
    @NonNull
    public final Hldevice6108Binding hldevice6108View;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView ivShutdownTip;

    /**
     * This is the framework android.widget.Switch, as are noiseLevelSwitch and
     * voiceOutgoingSwitch. The layout must declare that class, or a subclass, for the cast in bind
     * to succeed.
     */
    @NonNull
    public final Switch lightSwitch;

    @NonNull
    public final TextView lightTitle;

    @NonNull
    public final TextView lowLevel;

    @NonNull
    public final TextView mediumLevel;

    @NonNull
    public final TextView mic1Battery;

    @NonNull
    public final ImageView mic1BatteryImg;

    @NonNull
    public final ImageView mic1Mute;

    @NonNull
    public final TextView mic2Battery;

    @NonNull
    public final ImageView mic2BatteryImg;

    @NonNull
    public final ImageView mic2Mute;

    @NonNull
    public final ImageView monoMode;

    /**
     * neverTime and quarterTime are Buttons found under R.id.never_time and R.id.quarter_time.
     */
    @NonNull
    public final Button neverTime;

    /**
     * A second nested binding, built by HldeviceNewBattery6108Binding.bind from the view under
     * R.id.new_battery_view. It is distinct from clNewBatteryView, which is a plain
     * ConstraintLayout found under R.id.cl_new_battery_view.
     */
    @NonNull
    public final HldeviceNewBattery6108Binding newBatteryView;

    @NonNull
    public final LinearLayout noiseLevelBottom;

    @NonNull
    public final Switch noiseLevelSwitch;

    @NonNull
    public final TextView noiseReductionTitle;

    @NonNull
    public final ConstraintLayout noiseSwitchView;

    @NonNull
    public final Button quarterTime;

    @NonNull
    public final ImageView redDotSetting;

    @NonNull
    public final ConstraintLayout settingView;

    @NonNull
    public final ConstraintLayout shutdownTimeView;

    @NonNull
    public final ImageView stereoMode;

    @NonNull
    public final TextView strongLevel;

    @NonNull
    public final TitleBar titleBarView;

    /**
     * Found under R.id.tv_gain_guide and typed ImageView, so only ImageView members are available
     * on it without a cast.
     */
    @NonNull
    public final ImageView tvGainGuide;

    @NonNull
    public final TextView tvShutdownTime;

    @NonNull
    public final TextView tvVocalTract;

    @NonNull
    public final TextView tvVoice;

    @NonNull
    public final ConstraintLayout unique6108View;

    /**
     * Custom widget types are held exactly as declared, here and for battery1, battery2,
     * titleBarView and voiceProgressbar. The cast in bind accepts the declared class or any
     * subclass of it.
     */
    @NonNull
    public final BleSingleVolumeView uvProgress;

    @NonNull
    public final ConstraintLayout vocalTractView;

    /**
     * voice1 to voice6 map to R.id.voice_1 through R.id.voice_6 and are all Buttons.
     */
    @NonNull
    public final Button voice1;

    @NonNull
    public final Button voice2;

    @NonNull
    public final Button voice3;

    @NonNull
    public final Button voice4;

    @NonNull
    public final Button voice5;

    @NonNull
    public final Button voice6;

    @NonNull
    public final ImageView voiceLock;

    @NonNull
    public final Switch voiceOutgoingSwitch;

    @NonNull
    public final TextView voiceOutgoingTitle;

    @NonNull
    public final CustomScaleSeekBar voiceProgressbar;

    @NonNull
    public final ConstraintLayout voiceView;

    @NonNull
    public final LinearLayout voiceViewGroup;

    /**
     * Private, so only bind can create instances, and only after its null checks. Arguments are
     * positional and many share a type, such as battery1 and battery2 or voice1 through voice6.
     * Swapping two of them still compiles but binds those fields to the wrong views, so keep this
     * parameter list and the call in bind in the same order.
     */
    private ActivityHldevice6302Binding(@NonNull ConstraintLayout rootView,
            @NonNull BatteryClipView battery1,
            @NonNull BatteryClipView battery2,
            @NonNull ScrollView bleDeviceView,
            @NonNull ImageView btnCustomArrow,
            @NonNull TextView btnCustomTitle,
            @NonNull ConstraintLayout clNewBatteryView,
            @NonNull ConstraintLayout ctBtnCustom,
            @NonNull ConstraintLayout ctLight,
            @NonNull ConstraintLayout ctNoiseReduction,
            @NonNull ConstraintLayout ctOutgoing,
            @NonNull ConstraintLayout ctSizeProgressBar,
            @NonNull ImageView deviceAd,
            @NonNull ConstraintLayout deviceBatteryView,
            @NonNull TextView deviceMic1,
            @NonNull TextView deviceMic2,
            @NonNull View dividerLine,
            @NonNull Hldevice6108Binding hldevice6108View,
            @NonNull ImageView ivSetting,
            @NonNull ImageView ivShutdownTip,
            @NonNull Switch lightSwitch,
            @NonNull TextView lightTitle,
            @NonNull TextView lowLevel,
            @NonNull TextView mediumLevel,
            @NonNull TextView mic1Battery,
            @NonNull ImageView mic1BatteryImg,
            @NonNull ImageView mic1Mute,
            @NonNull TextView mic2Battery,
            @NonNull ImageView mic2BatteryImg,
            @NonNull ImageView mic2Mute,
            @NonNull ImageView monoMode,
            @NonNull Button neverTime,
            @NonNull HldeviceNewBattery6108Binding newBatteryView,
            @NonNull LinearLayout noiseLevelBottom,
            @NonNull Switch noiseLevelSwitch,
            @NonNull TextView noiseReductionTitle,
            @NonNull ConstraintLayout noiseSwitchView,
            @NonNull Button quarterTime,
            @NonNull ImageView redDotSetting,
            @NonNull ConstraintLayout settingView,
            @NonNull ConstraintLayout shutdownTimeView,
            @NonNull ImageView stereoMode,
            @NonNull TextView strongLevel,
            @NonNull TitleBar titleBarView,
            @NonNull ImageView tvGainGuide,
            @NonNull TextView tvShutdownTime,
            @NonNull TextView tvVocalTract,
            @NonNull TextView tvVoice,
            @NonNull ConstraintLayout unique6108View,
            @NonNull BleSingleVolumeView uvProgress,
            @NonNull ConstraintLayout vocalTractView,
            @NonNull Button voice1,
            @NonNull Button voice2,
            @NonNull Button voice3,
            @NonNull Button voice4,
            @NonNull Button voice5,
            @NonNull Button voice6,
            @NonNull ImageView voiceLock,
            @NonNull Switch voiceOutgoingSwitch,
            @NonNull TextView voiceOutgoingTitle,
            @NonNull CustomScaleSeekBar voiceProgressbar,
            @NonNull ConstraintLayout voiceView,
            @NonNull LinearLayout voiceViewGroup) {
        // Plain assignment of each argument to its field, in declaration order. No checks are done
        // here, because bind has already rejected any missing view.
        this.rootView = rootView;
        this.battery1 = battery1;
        this.battery2 = battery2;
        this.bleDeviceView = bleDeviceView;
        this.btnCustomArrow = btnCustomArrow;
        this.btnCustomTitle = btnCustomTitle;
        this.clNewBatteryView = clNewBatteryView;
        this.ctBtnCustom = ctBtnCustom;
        this.ctLight = ctLight;
        this.ctNoiseReduction = ctNoiseReduction;
        this.ctOutgoing = ctOutgoing;
        this.ctSizeProgressBar = ctSizeProgressBar;
        this.deviceAd = deviceAd;
        this.deviceBatteryView = deviceBatteryView;
        this.deviceMic1 = deviceMic1;
        this.deviceMic2 = deviceMic2;
        this.dividerLine = dividerLine;
        this.hldevice6108View = hldevice6108View;
        this.ivSetting = ivSetting;
        this.ivShutdownTip = ivShutdownTip;
        this.lightSwitch = lightSwitch;
        this.lightTitle = lightTitle;
        this.lowLevel = lowLevel;
        this.mediumLevel = mediumLevel;
        this.mic1Battery = mic1Battery;
        this.mic1BatteryImg = mic1BatteryImg;
        this.mic1Mute = mic1Mute;
        this.mic2Battery = mic2Battery;
        this.mic2BatteryImg = mic2BatteryImg;
        this.mic2Mute = mic2Mute;
        this.monoMode = monoMode;
        this.neverTime = neverTime;
        this.newBatteryView = newBatteryView;
        this.noiseLevelBottom = noiseLevelBottom;
        this.noiseLevelSwitch = noiseLevelSwitch;
        this.noiseReductionTitle = noiseReductionTitle;
        this.noiseSwitchView = noiseSwitchView;
        this.quarterTime = quarterTime;
        this.redDotSetting = redDotSetting;
        this.settingView = settingView;
        this.shutdownTimeView = shutdownTimeView;
        this.stereoMode = stereoMode;
        this.strongLevel = strongLevel;
        this.titleBarView = titleBarView;
        this.tvGainGuide = tvGainGuide;
        this.tvShutdownTime = tvShutdownTime;
        this.tvVocalTract = tvVocalTract;
        this.tvVoice = tvVoice;
        this.unique6108View = unique6108View;
        this.uvProgress = uvProgress;
        this.vocalTractView = vocalTractView;
        this.voice1 = voice1;
        this.voice2 = voice2;
        this.voice3 = voice3;
        this.voice4 = voice4;
        this.voice5 = voice5;
        this.voice6 = voice6;
        this.voiceLock = voiceLock;
        this.voiceOutgoingSwitch = voiceOutgoingSwitch;
        this.voiceOutgoingTitle = voiceOutgoingTitle;
        this.voiceProgressbar = voiceProgressbar;
        this.voiceView = voiceView;
        this.voiceViewGroup = voiceViewGroup;
    }

    /**
     * Returns the same ConstraintLayout that was passed to bind, narrowed from View so callers can
     * use layout-specific members without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHldevice6302Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false. The root therefore gets no layout
        // params generated from a parent, and the caller is left to add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHldevice6302Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. The parent is still passed so that
        // LayoutInflater can generate the root's layout params from it; attaching, when asked for,
        // is done by hand below.
        View root = inflater.inflate(R.layout.activity_hldevice_6302, parent, false);
        // If attachToParent is true and parent is null, the call below throws
        // NullPointerException. Callers must therefore supply a parent whenever they ask to
        // attach.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. If a required view is missing, the root has already been
        // added to parent by the time the exception is thrown.
        return bind(root);
    }

    /**
     * Accepts a root already inflated from this layout and looks up each required child. It throws
     * NullPointerException for the first missing ID. It throws ClassCastException if a found view
     * is not of the declared type, or if rootView is not a ConstraintLayout.
     */
    @NonNull
    public static ActivityHldevice6302Binding bind(@NonNull View rootView) {
        // Holds the ID currently being searched. Each step assigns it before its lookup, so after
        // a break it still names the view that was not found.
        int id;
        // A labeled block used as a forward jump. Any failed lookup breaks out of it to the error
        // code that follows, while full success returns from inside the block. The label shares
        // its name with a String local further down; Java keeps labels and variables in separate
        // namespaces, so they do not clash.
        missingId:
        {
            // Lookups run in alphabetical order of the ID names, from battery1 to
            // voice_view_group. This is also the order of the constructor parameters and the
            // fields.
            id = R.id.battery1;
            // findChildViewById is generic and searches the descendants of rootView. Its result is
            // cast to the local's declared type at this assignment. A wrong widget class in the
            // layout therefore fails here, with ClassCastException, rather than at a later use.
            BatteryClipView battery1 = ViewBindings.findChildViewById(rootView, id);
            // Null means no descendant carries this ID. The break skips every later lookup, so
            // only the first missing view in this order is reported. For example, if both battery2
            // and voice_6 were absent, the exception would name battery2.
            if (battery1 == null) {
                break missingId;
            }

            id = R.id.battery2;
            BatteryClipView battery2 = ViewBindings.findChildViewById(rootView, id);
            if (battery2 == null) {
                break missingId;
            }

            id = R.id.ble_device_view;
            ScrollView bleDeviceView = ViewBindings.findChildViewById(rootView, id);
            if (bleDeviceView == null) {
                break missingId;
            }

            id = R.id.btn_custom_arrow;
            ImageView btnCustomArrow = ViewBindings.findChildViewById(rootView, id);
            if (btnCustomArrow == null) {
                break missingId;
            }

            id = R.id.btn_custom_title;
            TextView btnCustomTitle = ViewBindings.findChildViewById(rootView, id);
            if (btnCustomTitle == null) {
                break missingId;
            }

            id = R.id.cl_new_battery_view;
            ConstraintLayout clNewBatteryView = ViewBindings.findChildViewById(rootView, id);
            if (clNewBatteryView == null) {
                break missingId;
            }

            id = R.id.ct_btn_custom;
            ConstraintLayout ctBtnCustom = ViewBindings.findChildViewById(rootView, id);
            if (ctBtnCustom == null) {
                break missingId;
            }

            id = R.id.ct_light;
            ConstraintLayout ctLight = ViewBindings.findChildViewById(rootView, id);
            if (ctLight == null) {
                break missingId;
            }

            id = R.id.ct_noise_reduction;
            ConstraintLayout ctNoiseReduction = ViewBindings.findChildViewById(rootView, id);
            if (ctNoiseReduction == null) {
                break missingId;
            }

            id = R.id.ct_outgoing;
            ConstraintLayout ctOutgoing = ViewBindings.findChildViewById(rootView, id);
            if (ctOutgoing == null) {
                break missingId;
            }

            id = R.id.ct_size_progress_bar;
            ConstraintLayout ctSizeProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (ctSizeProgressBar == null) {
                break missingId;
            }

            id = R.id.device_ad;
            ImageView deviceAd = ViewBindings.findChildViewById(rootView, id);
            if (deviceAd == null) {
                break missingId;
            }

            id = R.id.device_battery_view;
            ConstraintLayout deviceBatteryView = ViewBindings.findChildViewById(rootView, id);
            if (deviceBatteryView == null) {
                break missingId;
            }

            id = R.id.device_mic1;
            TextView deviceMic1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceMic1 == null) {
                break missingId;
            }

            id = R.id.device_mic2;
            TextView deviceMic2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceMic2 == null) {
                break missingId;
            }

            id = R.id.divider_line;
            // Searched as a plain View, so this step only checks that the ID exists and cannot
            // fail on class.
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.hldevice_6108_view;
            // An included layout is first found as a plain View and null-checked, and only then
            // wrapped. Hldevice6108Binding.bind runs at this point, before any of the later
            // lookups in this method.
            View hldevice6108View_ = ViewBindings.findChildViewById(rootView, id);
            Hldevice6108Binding hldevice6108View;
            if (hldevice6108View_ == null) {
                // The if/else shape leaves hldevice6108View definitely assigned on the only path
                // that continues, since the if branch leaves the block.
                break missingId;
            } else {
                hldevice6108View = Hldevice6108Binding.bind(hldevice6108View_);
            }

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.iv_shutdown_tip;
            ImageView ivShutdownTip = ViewBindings.findChildViewById(rootView, id);
            if (ivShutdownTip == null) {
                break missingId;
            }

            id = R.id.light_switch;
            Switch lightSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lightSwitch == null) {
                break missingId;
            }

            id = R.id.light_title;
            TextView lightTitle = ViewBindings.findChildViewById(rootView, id);
            if (lightTitle == null) {
                break missingId;
            }

            id = R.id.low_level;
            TextView lowLevel = ViewBindings.findChildViewById(rootView, id);
            if (lowLevel == null) {
                break missingId;
            }

            id = R.id.medium_level;
            TextView mediumLevel = ViewBindings.findChildViewById(rootView, id);
            if (mediumLevel == null) {
                break missingId;
            }

            id = R.id.mic1_battery;
            TextView mic1Battery = ViewBindings.findChildViewById(rootView, id);
            if (mic1Battery == null) {
                break missingId;
            }

            id = R.id.mic1_battery_img;
            ImageView mic1BatteryImg = ViewBindings.findChildViewById(rootView, id);
            if (mic1BatteryImg == null) {
                break missingId;
            }

            id = R.id.mic1_mute;
            ImageView mic1Mute = ViewBindings.findChildViewById(rootView, id);
            if (mic1Mute == null) {
                break missingId;
            }

            id = R.id.mic2_battery;
            TextView mic2Battery = ViewBindings.findChildViewById(rootView, id);
            if (mic2Battery == null) {
                break missingId;
            }

            id = R.id.mic2_battery_img;
            ImageView mic2BatteryImg = ViewBindings.findChildViewById(rootView, id);
            if (mic2BatteryImg == null) {
                break missingId;
            }

            id = R.id.mic2_mute;
            ImageView mic2Mute = ViewBindings.findChildViewById(rootView, id);
            if (mic2Mute == null) {
                break missingId;
            }

            id = R.id.mono_mode;
            ImageView monoMode = ViewBindings.findChildViewById(rootView, id);
            if (monoMode == null) {
                break missingId;
            }

            id = R.id.never_time;
            Button neverTime = ViewBindings.findChildViewById(rootView, id);
            if (neverTime == null) {
                break missingId;
            }

            id = R.id.new_battery_view;
            // Same pattern as for hldevice6108View. The view is found plainly, checked for null,
            // then wrapped by HldeviceNewBattery6108Binding.bind in the else branch.
            View newBatteryView_ = ViewBindings.findChildViewById(rootView, id);
            HldeviceNewBattery6108Binding newBatteryView;
            if (newBatteryView_ == null) {
                break missingId;
            } else {
                newBatteryView = HldeviceNewBattery6108Binding.bind(newBatteryView_);
            }

            id = R.id.noise_level_bottom;
            LinearLayout noiseLevelBottom = ViewBindings.findChildViewById(rootView, id);
            if (noiseLevelBottom == null) {
                break missingId;
            }

            id = R.id.noise_level_switch;
            Switch noiseLevelSwitch = ViewBindings.findChildViewById(rootView, id);
            if (noiseLevelSwitch == null) {
                break missingId;
            }

            id = R.id.noise_reduction_title;
            TextView noiseReductionTitle = ViewBindings.findChildViewById(rootView, id);
            if (noiseReductionTitle == null) {
                break missingId;
            }

            id = R.id.noise_switch_view;
            ConstraintLayout noiseSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (noiseSwitchView == null) {
                break missingId;
            }

            id = R.id.quarter_time;
            Button quarterTime = ViewBindings.findChildViewById(rootView, id);
            if (quarterTime == null) {
                break missingId;
            }

            id = R.id.red_dot_setting;
            ImageView redDotSetting = ViewBindings.findChildViewById(rootView, id);
            if (redDotSetting == null) {
                break missingId;
            }

            id = R.id.setting_view;
            ConstraintLayout settingView = ViewBindings.findChildViewById(rootView, id);
            if (settingView == null) {
                break missingId;
            }

            id = R.id.shutdown_time_view;
            ConstraintLayout shutdownTimeView = ViewBindings.findChildViewById(rootView, id);
            if (shutdownTimeView == null) {
                break missingId;
            }

            id = R.id.stereo_mode;
            ImageView stereoMode = ViewBindings.findChildViewById(rootView, id);
            if (stereoMode == null) {
                break missingId;
            }

            id = R.id.strong_level;
            TextView strongLevel = ViewBindings.findChildViewById(rootView, id);
            if (strongLevel == null) {
                break missingId;
            }

            id = R.id.title_bar_view;
            // The type comes from the com.hjq.bar library. The layout must declare that class, or
            // a subclass, under R.id.title_bar_view.
            TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.tv_gain_guide;
            ImageView tvGainGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGainGuide == null) {
                break missingId;
            }

            id = R.id.tv_shutdown_time;
            TextView tvShutdownTime = ViewBindings.findChildViewById(rootView, id);
            if (tvShutdownTime == null) {
                break missingId;
            }

            id = R.id.tv_vocal_tract;
            TextView tvVocalTract = ViewBindings.findChildViewById(rootView, id);
            if (tvVocalTract == null) {
                break missingId;
            }

            id = R.id.tv_voice;
            TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
            if (tvVoice == null) {
                break missingId;
            }

            id = R.id.unique_6108_view;
            ConstraintLayout unique6108View = ViewBindings.findChildViewById(rootView, id);
            if (unique6108View == null) {
                break missingId;
            }

            id = R.id.uv_progress;
            // Custom widget lookups work like the rest. A null result breaks out of the block, and
            // a view of an unrelated class fails the implicit cast on this line.
            BleSingleVolumeView uvProgress = ViewBindings.findChildViewById(rootView, id);
            if (uvProgress == null) {
                break missingId;
            }

            id = R.id.vocal_tract_view;
            ConstraintLayout vocalTractView = ViewBindings.findChildViewById(rootView, id);
            if (vocalTractView == null) {
                break missingId;
            }

            id = R.id.voice_1;
            Button voice1 = ViewBindings.findChildViewById(rootView, id);
            if (voice1 == null) {
                break missingId;
            }

            id = R.id.voice_2;
            Button voice2 = ViewBindings.findChildViewById(rootView, id);
            if (voice2 == null) {
                break missingId;
            }

            id = R.id.voice_3;
            Button voice3 = ViewBindings.findChildViewById(rootView, id);
            if (voice3 == null) {
                break missingId;
            }

            id = R.id.voice_4;
            Button voice4 = ViewBindings.findChildViewById(rootView, id);
            if (voice4 == null) {
                break missingId;
            }

            id = R.id.voice_5;
            Button voice5 = ViewBindings.findChildViewById(rootView, id);
            if (voice5 == null) {
                break missingId;
            }

            id = R.id.voice_6;
            Button voice6 = ViewBindings.findChildViewById(rootView, id);
            if (voice6 == null) {
                break missingId;
            }

            id = R.id.voice_lock;
            ImageView voiceLock = ViewBindings.findChildViewById(rootView, id);
            if (voiceLock == null) {
                break missingId;
            }

            id = R.id.voice_outgoing_switch;
            Switch voiceOutgoingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (voiceOutgoingSwitch == null) {
                break missingId;
            }

            id = R.id.voice_outgoing_title;
            TextView voiceOutgoingTitle = ViewBindings.findChildViewById(rootView, id);
            if (voiceOutgoingTitle == null) {
                break missingId;
            }

            id = R.id.voice_progressbar;
            // Last of the custom widget lookups. The layout must declare CustomScaleSeekBar, or a
            // subclass, under R.id.voice_progressbar.
            CustomScaleSeekBar voiceProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (voiceProgressbar == null) {
                break missingId;
            }

            id = R.id.voice_view;
            ConstraintLayout voiceView = ViewBindings.findChildViewById(rootView, id);
            if (voiceView == null) {
                break missingId;
            }

            id = R.id.voice_view_group;
            LinearLayout voiceViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (voiceViewGroup == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast to ConstraintLayout here,
            // after all child lookups, so a root of another class fails only once every child was
            // found. Argument order must match the constructor's parameter list.
            return new ActivityHldevice6302Binding((ConstraintLayout) rootView, battery1, battery2,
                    bleDeviceView, btnCustomArrow, btnCustomTitle, clNewBatteryView, ctBtnCustom,
                    ctLight, ctNoiseReduction, ctOutgoing, ctSizeProgressBar, deviceAd,
                    deviceBatteryView, deviceMic1, deviceMic2, dividerLine, hldevice6108View,
                    ivSetting, ivShutdownTip, lightSwitch, lightTitle, lowLevel, mediumLevel,
                    mic1Battery, mic1BatteryImg, mic1Mute, mic2Battery, mic2BatteryImg, mic2Mute,
                    monoMode, neverTime, newBatteryView, noiseLevelBottom, noiseLevelSwitch,
                    noiseReductionTitle, noiseSwitchView, quarterTime, redDotSetting, settingView,
                    shutdownTimeView, stereoMode, strongLevel, titleBarView, tvGainGuide,
                    tvShutdownTime, tvVocalTract, tvVoice, unique6108View, uvProgress,
                    vocalTractView, voice1, voice2, voice3, voice4, voice5, voice6, voiceLock,
                    voiceOutgoingSwitch, voiceOutgoingTitle, voiceProgressbar, voiceView,
                    voiceViewGroup);
        }
        // Reached only through a break, with id holding the first ID that was not found.
        // getResourceName turns it into the full resource name of the form package:type/entry. For
        // example, a missing battery2 gives a message ending in id/battery2.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception propagates out of bind and out of either inflate method, and no binding
        // object is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
