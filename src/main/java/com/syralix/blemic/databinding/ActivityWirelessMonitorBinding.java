/*
 * Binds the views of the activity_wireless_monitor layout to typed public fields, so callers can
 * read the screen's controls, labels and containers without their own lookups. Both inflate
 * methods end in bind, which can also be given an already inflated root. bind looks up each
 * required id in a fixed order, stops at the first one it cannot find and throws with that id's
 * name. Otherwise it passes everything to the private constructor, which only stores the
 * references. getRoot returns the root ConstraintLayout, and the object keeps no other state.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;
import com.syralix.blemic.widget.BatteryClipView;

public final class ActivityWirelessMonitorBinding implements ViewBinding {
    /**
     * Top-level view of the layout, cast to ConstraintLayout in bind and exposed only through
     * getRoot; the public fields that follow are the children bind found under it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public view field is final and assigned once from a lookup that bind has confirmed is
     * non-null, so callers need no null checks for as long as they hold the binding.
     */
    @NonNull
    public final ConstraintLayout clEarBattery;

    @NonNull
    public final ConstraintLayout clEarPair;

    @NonNull
    public final ConstraintLayout clMonitorStatus;

    /**
     * A ConstraintLayout Group draws nothing itself and sets the visibility of the views it
     * references, so changing this field's visibility shows or hides those views together.
     */
    @NonNull
    public final Group clMonitorView;

    @NonNull
    public final ConstraintLayout clMonitorVolume;

    @NonNull
    public final ConstraintLayout clWireless;

    @NonNull
    public final TextView earPairBtn;

    @NonNull
    public final TextView earPairTitle;

    @NonNull
    public final ImageView ivEarPhone;

    /**
     * Declared with the app's BatteryClipView class, so the view under left_battery must be of
     * that class, or bind fails with a ClassCastException rather than a missing-id error.
     */
    @NonNull
    public final BatteryClipView leftBattery;

    @NonNull
    public final ImageView leftBatteryImg;

    @NonNull
    public final TextView leftBatteryValue;

    @NonNull
    public final TextView noiseUnit;

    @NonNull
    public final ConstraintLayout progressbarMonitorView;

    /**
     * A platform SeekBar; the binding only stores the reference, so its range, position and change
     * listener are set by the caller.
     */
    @NonNull
    public final SeekBar progressbarMonitorVolume;

    /**
     * Matched with leftBattery by name only; bind looks up the two ids separately, and either one
     * missing aborts the whole binding.
     */
    @NonNull
    public final BatteryClipView rightBattery;

    @NonNull
    public final ImageView rightBatteryImg;

    @NonNull
    public final TextView rightBatteryValue;

    @NonNull
    public final LinearLayout timingBtnView;

    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvEarName;

    @NonNull
    public final TextView tvLeftEar;

    @NonNull
    public final TextView tvMonitorStatus;

    @NonNull
    public final TextView tvMonitorVolume;

    @NonNull
    public final TextView tvPause;

    @NonNull
    public final TextView tvPlay;

    @NonNull
    public final TextView tvRightEar;

    @NonNull
    public final TextView tvVolumeValue;

    /**
     * Typed as the platform android.widget.Switch, so the view under wireless_switch must be that
     * class or a subclass; a switch view of an unrelated class fails the assignment in bind.
     */
    @NonNull
    public final Switch wirelessSwitch;

    @NonNull
    public final TextView wirelessTitle;

    /**
     * Private, so a binding can only be built by bind after all lookups succeed; it copies each
     * argument into its field in the same order as the parameter list.
     */
    private ActivityWirelessMonitorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clEarBattery, @NonNull ConstraintLayout clEarPair,
            @NonNull ConstraintLayout clMonitorStatus, @NonNull Group clMonitorView,
            @NonNull ConstraintLayout clMonitorVolume, @NonNull ConstraintLayout clWireless,
            @NonNull TextView earPairBtn, @NonNull TextView earPairTitle, @NonNull ImageView ivEarPhone,
            @NonNull BatteryClipView leftBattery, @NonNull ImageView leftBatteryImg,
            @NonNull TextView leftBatteryValue, @NonNull TextView noiseUnit,
            @NonNull ConstraintLayout progressbarMonitorView, @NonNull SeekBar progressbarMonitorVolume,
            @NonNull BatteryClipView rightBattery, @NonNull ImageView rightBatteryImg,
            @NonNull TextView rightBatteryValue, @NonNull LinearLayout timingBtnView,
            @NonNull TitleBar titleBarView, @NonNull TextView tvEarName, @NonNull TextView tvLeftEar,
            @NonNull TextView tvMonitorStatus, @NonNull TextView tvMonitorVolume, @NonNull TextView tvPause,
            @NonNull TextView tvPlay, @NonNull TextView tvRightEar, @NonNull TextView tvVolumeValue,
            @NonNull Switch wirelessSwitch, @NonNull TextView wirelessTitle) {
        this.rootView = rootView;
        this.clEarBattery = clEarBattery;
        this.clEarPair = clEarPair;
        this.clMonitorStatus = clMonitorStatus;
        this.clMonitorView = clMonitorView;
        this.clMonitorVolume = clMonitorVolume;
        this.clWireless = clWireless;
        this.earPairBtn = earPairBtn;
        this.earPairTitle = earPairTitle;
        this.ivEarPhone = ivEarPhone;
        this.leftBattery = leftBattery;
        this.leftBatteryImg = leftBatteryImg;
        this.leftBatteryValue = leftBatteryValue;
        this.noiseUnit = noiseUnit;
        this.progressbarMonitorView = progressbarMonitorView;
        this.progressbarMonitorVolume = progressbarMonitorVolume;
        this.rightBattery = rightBattery;
        this.rightBatteryImg = rightBatteryImg;
        this.rightBatteryValue = rightBatteryValue;
        this.timingBtnView = timingBtnView;
        this.titleBarView = titleBarView;
        this.tvEarName = tvEarName;
        this.tvLeftEar = tvLeftEar;
        this.tvMonitorStatus = tvMonitorStatus;
        this.tvMonitorVolume = tvMonitorVolume;
        this.tvPause = tvPause;
        this.tvPlay = tvPlay;
        this.tvRightEar = tvRightEar;
        this.tvVolumeValue = tvVolumeValue;
        this.wirelessSwitch = wirelessSwitch;
        this.wirelessTitle = wirelessTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view handed to bind, which the caller attaches or uses as content.
        return rootView;
    }

    @NonNull
    public static ActivityWirelessMonitorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply and the view is not attached;
        // the caller places it.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true with a null parent throws a NullPointerException at the addView
     * call below, so parent is required whenever attaching is asked for.
     */
    @NonNull
    public static ActivityWirelessMonitorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attachment, so parent only provides layout params, and
        // the inflated root rather than the parent comes back from this call.
        View root = inflater.inflate(R.layout.activity_wireless_monitor, parent, false);
        // The view is added to the parent before bind runs, so the lookups below see it already
        // attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup goes through ViewBindings.findChildViewById, which searches the children and
     * deeper descendants of rootView but not rootView itself, and the binding is built only if
     * none returns null.
     */
    @NonNull
    public static ActivityWirelessMonitorBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each failed lookup breaks out of this block with id set to the failing resource id;
        // success returns from inside the block, so code after it runs only on failure.
        missingId: {
            // Order matters only for the error message: if cl_ear_battery and tv_play are both
            // absent, the message names cl_ear_battery because it is checked first, and tv_play is
            // never looked up.
            id = R.id.cl_ear_battery;
            ConstraintLayout clEarBattery = ViewBindings.findChildViewById(rootView, id);
            if (clEarBattery == null) {
                break missingId;
            }

            id = R.id.cl_ear_pair;
            ConstraintLayout clEarPair = ViewBindings.findChildViewById(rootView, id);
            if (clEarPair == null) {
                break missingId;
            }

            id = R.id.cl_monitor_status;
            ConstraintLayout clMonitorStatus = ViewBindings.findChildViewById(rootView, id);
            if (clMonitorStatus == null) {
                break missingId;
            }

            id = R.id.cl_monitor_view;
            // A Group sits in the view tree like any other child, so it is found the same way, and
            // a layout without it aborts the binding here.
            Group clMonitorView = ViewBindings.findChildViewById(rootView, id);
            if (clMonitorView == null) {
                break missingId;
            }

            id = R.id.cl_monitor_volume;
            ConstraintLayout clMonitorVolume = ViewBindings.findChildViewById(rootView, id);
            if (clMonitorVolume == null) {
                break missingId;
            }

            id = R.id.cl_wireless;
            ConstraintLayout clWireless = ViewBindings.findChildViewById(rootView, id);
            if (clWireless == null) {
                break missingId;
            }

            id = R.id.ear_pair_btn;
            TextView earPairBtn = ViewBindings.findChildViewById(rootView, id);
            if (earPairBtn == null) {
                break missingId;
            }

            id = R.id.ear_pair_title;
            TextView earPairTitle = ViewBindings.findChildViewById(rootView, id);
            if (earPairTitle == null) {
                break missingId;
            }

            id = R.id.iv_ear_phone;
            ImageView ivEarPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivEarPhone == null) {
                break missingId;
            }

            id = R.id.left_battery;
            // A view found under this id whose class is not BatteryClipView throws a
            // ClassCastException at this assignment, before the null check is reached.
            BatteryClipView leftBattery = ViewBindings.findChildViewById(rootView, id);
            if (leftBattery == null) {
                break missingId;
            }

            id = R.id.left_battery_img;
            ImageView leftBatteryImg = ViewBindings.findChildViewById(rootView, id);
            if (leftBatteryImg == null) {
                break missingId;
            }

            id = R.id.left_battery_value;
            TextView leftBatteryValue = ViewBindings.findChildViewById(rootView, id);
            if (leftBatteryValue == null) {
                break missingId;
            }

            id = R.id.noise_unit;
            TextView noiseUnit = ViewBindings.findChildViewById(rootView, id);
            if (noiseUnit == null) {
                break missingId;
            }

            id = R.id.progressbar_monitor_view;
            ConstraintLayout progressbarMonitorView = ViewBindings.findChildViewById(rootView, id);
            if (progressbarMonitorView == null) {
                break missingId;
            }

            id = R.id.progressbar_monitor_volume;
            SeekBar progressbarMonitorVolume = ViewBindings.findChildViewById(rootView, id);
            if (progressbarMonitorVolume == null) {
                break missingId;
            }

            id = R.id.right_battery;
            BatteryClipView rightBattery = ViewBindings.findChildViewById(rootView, id);
            if (rightBattery == null) {
                break missingId;
            }

            id = R.id.right_battery_img;
            ImageView rightBatteryImg = ViewBindings.findChildViewById(rootView, id);
            if (rightBatteryImg == null) {
                break missingId;
            }

            id = R.id.right_battery_value;
            TextView rightBatteryValue = ViewBindings.findChildViewById(rootView, id);
            if (rightBatteryValue == null) {
                break missingId;
            }

            id = R.id.timing_btn_view;
            LinearLayout timingBtnView = ViewBindings.findChildViewById(rootView, id);
            if (timingBtnView == null) {
                break missingId;
            }

            id = R.id.title_bar_view;
            TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.tv_ear_name;
            TextView tvEarName = ViewBindings.findChildViewById(rootView, id);
            if (tvEarName == null) {
                break missingId;
            }

            id = R.id.tv_left_ear;
            TextView tvLeftEar = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftEar == null) {
                break missingId;
            }

            id = R.id.tv_monitor_status;
            TextView tvMonitorStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvMonitorStatus == null) {
                break missingId;
            }

            id = R.id.tv_monitor_volume;
            TextView tvMonitorVolume = ViewBindings.findChildViewById(rootView, id);
            if (tvMonitorVolume == null) {
                break missingId;
            }

            id = R.id.tv_pause;
            TextView tvPause = ViewBindings.findChildViewById(rootView, id);
            if (tvPause == null) {
                break missingId;
            }

            id = R.id.tv_play;
            TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvPlay == null) {
                break missingId;
            }

            id = R.id.tv_right_ear;
            TextView tvRightEar = ViewBindings.findChildViewById(rootView, id);
            if (tvRightEar == null) {
                break missingId;
            }

            id = R.id.tv_volume_value;
            TextView tvVolumeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvVolumeValue == null) {
                break missingId;
            }

            id = R.id.wireless_switch;
            // The null check covers only a missing id; a view of the wrong class under
            // wireless_switch fails earlier, at the assignment.
            Switch wirelessSwitch = ViewBindings.findChildViewById(rootView, id);
            if (wirelessSwitch == null) {
                break missingId;
            }

            id = R.id.wireless_title;
            TextView wirelessTitle = ViewBindings.findChildViewById(rootView, id);
            if (wirelessTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here, after all child lookups have passed.
            return new ActivityWirelessMonitorBinding((ConstraintLayout) rootView, clEarBattery, clEarPair,
                    clMonitorStatus, clMonitorView, clMonitorVolume, clWireless, earPairBtn, earPairTitle,
                    ivEarPhone, leftBattery, leftBatteryImg, leftBatteryValue, noiseUnit, progressbarMonitorView,
                    progressbarMonitorVolume, rightBattery, rightBatteryImg, rightBatteryValue, timingBtnView,
                    titleBarView, tvEarName, tvLeftEar, tvMonitorStatus, tvMonitorVolume, tvPause, tvPlay,
                    tvRightEar, tvVolumeValue, wirelessSwitch, wirelessTitle);
        }
        // getResourceName gives the id's full name in the form package:id/entry, for example
        // ending in id/wireless_title if that was the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException with that name appended to the fixed
        // prefix, and no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
