/*
 * Binds the view tree of R.layout.activity_more_setting_6118 to final, typed fields so callers can
 * reach each child without looking it up themselves. The one-argument inflate calls the
 * three-argument inflate. That method inflates the layout detached, adds it to the parent only
 * when asked, and passes the root to bind. bind looks up 36 child ids in alphabetical order of
 * their names and calls the private constructor only once every lookup has found a view. The first
 * missing id stops the lookups and raises a NullPointerException that carries that id's resource
 * name, so a partly filled instance is never built.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6118.R;

public final class ActivityMoreSetting6118Binding implements ViewBinding {
    /**
     * The inflated layout root, returned by getRoot. bind casts whatever view it receives to
     * ConstraintLayout, so a layout whose root is another class fails with a ClassCastException,
     * and it fails only after all child lookups have succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under id device_info_item. Every public field below is final, is set once by the
     * constructor, is non-null once bind returns, and points into the same view tree as rootView.
     */
    @NonNull
    public final ConstraintLayout deviceInfoItem;

    @NonNull
    public final ConstraintLayout factoryResetItem;

    @NonNull
    public final ConstraintLayout firmwareUpgradeItem;

    @NonNull
    public final ConstraintLayout freePlugSpeakerItem;

    /**
     * The only LinearLayout-typed field. The view at general_setting_group must be that class or a
     * subclass, because the assignment in bind checks the type and throws ClassCastException on a
     * mismatch.
     */
    @NonNull
    public final LinearLayout generalSettingGroup;

    @NonNull
    public final ImageView ivDeviceInfoArrow;

    @NonNull
    public final ImageView ivDeviceInfoIcon;

    @NonNull
    public final ImageView ivFactoryResetArrow;

    @NonNull
    public final ImageView ivFactoryResetIcon;

    @NonNull
    public final ImageView ivFirmwareUpgradeArrow;

    @NonNull
    public final ImageView ivFirmwareUpgradeIcon;

    @NonNull
    public final ImageView ivPairDeviceArrow;

    @NonNull
    public final ImageView ivPairDeviceIcon;

    @NonNull
    public final ImageView ivProductManualArrow;

    @NonNull
    public final ImageView ivProductManualIcon;

    @NonNull
    public final ConstraintLayout micAutoShutdownItem;

    @NonNull
    public final ConstraintLayout pairDeviceItem;

    @NonNull
    public final ConstraintLayout productManualItem;

    @NonNull
    public final ConstraintLayout smartBatteryItem;

    /**
     * Typed as a plain View, so bind only checks that the id is present and accepts any view class
     * there; callers get only the View API on it.
     */
    @NonNull
    public final View speakerRestartBlockerView;

    /**
     * The SwitchMaterial type of all three switch fields is checked where bind assigns them, so if
     * the layout uses another widget class at these ids, these field types must change to match.
     */
    @NonNull
    public final SwitchMaterial switchFreePlugSpeaker;

    @NonNull
    public final SwitchMaterial switchMicAutoShutdown;

    @NonNull
    public final SwitchMaterial switchSmartBattery;

    /**
     * Uses the TitleBar class from com.hjq.bar; the view at title_bar_view must be that class or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvDeviceInfoTitle;

    @NonNull
    public final TextView tvFactoryResetTitle;

    @NonNull
    public final TextView tvFirmwareUpgradeTitle;

    @NonNull
    public final TextView tvFreePlugSpeakerTitle;

    @NonNull
    public final TextView tvFunctionTitle;

    @NonNull
    public final TextView tvGeneralTitle;

    @NonNull
    public final TextView tvMicAutoShutdownSummary;

    @NonNull
    public final TextView tvMicAutoShutdownTitle;

    @NonNull
    public final TextView tvPairDeviceTitle;

    @NonNull
    public final TextView tvProductManualTitle;

    @NonNull
    public final TextView tvSmartBatteryTitle;

    /**
     * Another plain View, and the last id that bind checks. It is reported as missing only when
     * all 35 earlier lookups have found their views.
     */
    @NonNull
    public final View upgradeDot;

    /**
     * Private, so instances can come only from bind, which calls this constructor only after every
     * lookup has returned non-null. It stores the references without checking them and relies on
     * that guarantee.
     */
    private ActivityMoreSetting6118Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout deviceInfoItem, @NonNull ConstraintLayout factoryResetItem,
            @NonNull ConstraintLayout firmwareUpgradeItem,
            @NonNull ConstraintLayout freePlugSpeakerItem,
            @NonNull LinearLayout generalSettingGroup, @NonNull ImageView ivDeviceInfoArrow,
            @NonNull ImageView ivDeviceInfoIcon, @NonNull ImageView ivFactoryResetArrow,
            @NonNull ImageView ivFactoryResetIcon, @NonNull ImageView ivFirmwareUpgradeArrow,
            @NonNull ImageView ivFirmwareUpgradeIcon, @NonNull ImageView ivPairDeviceArrow,
            @NonNull ImageView ivPairDeviceIcon, @NonNull ImageView ivProductManualArrow,
            @NonNull ImageView ivProductManualIcon, @NonNull ConstraintLayout micAutoShutdownItem,
            @NonNull ConstraintLayout pairDeviceItem, @NonNull ConstraintLayout productManualItem,
            @NonNull ConstraintLayout smartBatteryItem, @NonNull View speakerRestartBlockerView,
            @NonNull SwitchMaterial switchFreePlugSpeaker,
            @NonNull SwitchMaterial switchMicAutoShutdown,
            @NonNull SwitchMaterial switchSmartBattery, @NonNull TitleBar titleBarView,
            @NonNull TextView tvDeviceInfoTitle, @NonNull TextView tvFactoryResetTitle,
            @NonNull TextView tvFirmwareUpgradeTitle, @NonNull TextView tvFreePlugSpeakerTitle,
            @NonNull TextView tvFunctionTitle, @NonNull TextView tvGeneralTitle,
            @NonNull TextView tvMicAutoShutdownSummary, @NonNull TextView tvMicAutoShutdownTitle,
            @NonNull TextView tvPairDeviceTitle, @NonNull TextView tvProductManualTitle,
            @NonNull TextView tvSmartBatteryTitle, @NonNull View upgradeDot) {
        this.rootView = rootView;
        this.deviceInfoItem = deviceInfoItem;
        this.factoryResetItem = factoryResetItem;
        this.firmwareUpgradeItem = firmwareUpgradeItem;
        this.freePlugSpeakerItem = freePlugSpeakerItem;
        this.generalSettingGroup = generalSettingGroup;
        this.ivDeviceInfoArrow = ivDeviceInfoArrow;
        this.ivDeviceInfoIcon = ivDeviceInfoIcon;
        this.ivFactoryResetArrow = ivFactoryResetArrow;
        this.ivFactoryResetIcon = ivFactoryResetIcon;
        this.ivFirmwareUpgradeArrow = ivFirmwareUpgradeArrow;
        this.ivFirmwareUpgradeIcon = ivFirmwareUpgradeIcon;
        this.ivPairDeviceArrow = ivPairDeviceArrow;
        this.ivPairDeviceIcon = ivPairDeviceIcon;
        this.ivProductManualArrow = ivProductManualArrow;
        this.ivProductManualIcon = ivProductManualIcon;
        this.micAutoShutdownItem = micAutoShutdownItem;
        this.pairDeviceItem = pairDeviceItem;
        this.productManualItem = productManualItem;
        this.smartBatteryItem = smartBatteryItem;
        this.speakerRestartBlockerView = speakerRestartBlockerView;
        this.switchFreePlugSpeaker = switchFreePlugSpeaker;
        this.switchMicAutoShutdown = switchMicAutoShutdown;
        this.switchSmartBattery = switchSmartBattery;
        this.titleBarView = titleBarView;
        this.tvDeviceInfoTitle = tvDeviceInfoTitle;
        this.tvFactoryResetTitle = tvFactoryResetTitle;
        this.tvFirmwareUpgradeTitle = tvFirmwareUpgradeTitle;
        this.tvFreePlugSpeakerTitle = tvFreePlugSpeakerTitle;
        this.tvFunctionTitle = tvFunctionTitle;
        this.tvGeneralTitle = tvGeneralTitle;
        this.tvMicAutoShutdownSummary = tvMicAutoShutdownSummary;
        this.tvMicAutoShutdownTitle = tvMicAutoShutdownTitle;
        this.tvPairDeviceTitle = tvPairDeviceTitle;
        this.tvProductManualTitle = tvProductManualTitle;
        this.tvSmartBatteryTitle = tvSmartBatteryTitle;
        this.upgradeDot = upgradeDot;
    }

    /**
     * Returns the same root that bind received, typed more narrowly than the ViewBinding interface
     * requires. When inflate ran without attaching, this is the view the caller still has to
     * place.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root gets no layout params from
     * a parent and stays unattached.
     */
    @NonNull
    public static ActivityMoreSetting6118Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent, because parent.addView is then
     * called on it directly.
     */
    @NonNull
    public static ActivityMoreSetting6118Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the parent only supplies layout params.
        // Example: inflate(inflater, container, false) returns a root sized by container's params
        // but outside container; with true, the same root is then added as container's last child.
        View root = inflater.inflate(R.layout.activity_more_setting_6118, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a root inflated by other means too. It does no inflating, only lookups, which
     * search the views under rootView rather than rootView itself.
     */
    @NonNull
    public static ActivityMoreSetting6118Binding bind(@NonNull View rootView) {
        // On the first missing child view, leave the block and report its id.
        int id;
        // A labeled block serves as a single exit for failures. Each break leaves id holding the
        // lookup that failed, and the code after the block is reached only through a break,
        // because the block ends with a return.
        missingId: {
            // Lookups follow the alphabetical order of the id names, not their order in the
            // layout. If two ids are absent, only the one earlier in this sequence appears in the
            // exception message.
            id = R.id.device_info_item;
            // A null result means no view under rootView has this id, and each such check becomes
            // a break out of the block.
            ConstraintLayout deviceInfoItem = ViewBindings.findChildViewById(rootView, id);
            if (deviceInfoItem == null) {
                break missingId;
            }

            id = R.id.factory_reset_item;
            ConstraintLayout factoryResetItem = ViewBindings.findChildViewById(rootView, id);
            if (factoryResetItem == null) {
                break missingId;
            }

            id = R.id.firmware_upgrade_item;
            ConstraintLayout firmwareUpgradeItem = ViewBindings.findChildViewById(rootView, id);
            if (firmwareUpgradeItem == null) {
                break missingId;
            }

            id = R.id.free_plug_speaker_item;
            ConstraintLayout freePlugSpeakerItem = ViewBindings.findChildViewById(rootView, id);
            if (freePlugSpeakerItem == null) {
                break missingId;
            }

            id = R.id.general_setting_group;
            LinearLayout generalSettingGroup = ViewBindings.findChildViewById(rootView, id);
            if (generalSettingGroup == null) {
                break missingId;
            }

            id = R.id.iv_device_info_arrow;
            ImageView ivDeviceInfoArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceInfoArrow == null) {
                break missingId;
            }

            id = R.id.iv_device_info_icon;
            ImageView ivDeviceInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceInfoIcon == null) {
                break missingId;
            }

            id = R.id.iv_factory_reset_arrow;
            ImageView ivFactoryResetArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFactoryResetArrow == null) {
                break missingId;
            }

            id = R.id.iv_factory_reset_icon;
            ImageView ivFactoryResetIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFactoryResetIcon == null) {
                break missingId;
            }

            id = R.id.iv_firmware_upgrade_arrow;
            ImageView ivFirmwareUpgradeArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFirmwareUpgradeArrow == null) {
                break missingId;
            }

            id = R.id.iv_firmware_upgrade_icon;
            ImageView ivFirmwareUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFirmwareUpgradeIcon == null) {
                break missingId;
            }

            id = R.id.iv_pair_device_arrow;
            ImageView ivPairDeviceArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivPairDeviceArrow == null) {
                break missingId;
            }

            id = R.id.iv_pair_device_icon;
            ImageView ivPairDeviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPairDeviceIcon == null) {
                break missingId;
            }

            id = R.id.iv_product_manual_arrow;
            ImageView ivProductManualArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivProductManualArrow == null) {
                break missingId;
            }

            id = R.id.iv_product_manual_icon;
            ImageView ivProductManualIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivProductManualIcon == null) {
                break missingId;
            }

            id = R.id.mic_auto_shutdown_item;
            ConstraintLayout micAutoShutdownItem = ViewBindings.findChildViewById(rootView, id);
            if (micAutoShutdownItem == null) {
                break missingId;
            }

            id = R.id.pair_device_item;
            ConstraintLayout pairDeviceItem = ViewBindings.findChildViewById(rootView, id);
            if (pairDeviceItem == null) {
                break missingId;
            }

            id = R.id.product_manual_item;
            ConstraintLayout productManualItem = ViewBindings.findChildViewById(rootView, id);
            if (productManualItem == null) {
                break missingId;
            }

            id = R.id.smart_battery_item;
            ConstraintLayout smartBatteryItem = ViewBindings.findChildViewById(rootView, id);
            if (smartBatteryItem == null) {
                break missingId;
            }

            // Any view class at this id passes, since the result is stored as a plain View.
            id = R.id.speaker_restart_blocker_view;
            View speakerRestartBlockerView = ViewBindings.findChildViewById(rootView, id);
            if (speakerRestartBlockerView == null) {
                break missingId;
            }

            id = R.id.switch_free_plug_speaker;
            SwitchMaterial switchFreePlugSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (switchFreePlugSpeaker == null) {
                break missingId;
            }

            id = R.id.switch_mic_auto_shutdown;
            SwitchMaterial switchMicAutoShutdown = ViewBindings.findChildViewById(rootView, id);
            if (switchMicAutoShutdown == null) {
                break missingId;
            }

            id = R.id.switch_smart_battery;
            SwitchMaterial switchSmartBattery = ViewBindings.findChildViewById(rootView, id);
            if (switchSmartBattery == null) {
                break missingId;
            }

            // A view at this id of a class other than TitleBar passes no null check: the
            // assignment itself throws ClassCastException before the null test runs.
            id = R.id.title_bar_view;
            TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.tv_device_info_title;
            TextView tvDeviceInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceInfoTitle == null) {
                break missingId;
            }

            id = R.id.tv_factory_reset_title;
            TextView tvFactoryResetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFactoryResetTitle == null) {
                break missingId;
            }

            id = R.id.tv_firmware_upgrade_title;
            TextView tvFirmwareUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmwareUpgradeTitle == null) {
                break missingId;
            }

            id = R.id.tv_free_plug_speaker_title;
            TextView tvFreePlugSpeakerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFreePlugSpeakerTitle == null) {
                break missingId;
            }

            id = R.id.tv_function_title;
            TextView tvFunctionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFunctionTitle == null) {
                break missingId;
            }

            id = R.id.tv_general_title;
            TextView tvGeneralTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGeneralTitle == null) {
                break missingId;
            }

            id = R.id.tv_mic_auto_shutdown_summary;
            TextView tvMicAutoShutdownSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvMicAutoShutdownSummary == null) {
                break missingId;
            }

            id = R.id.tv_mic_auto_shutdown_title;
            TextView tvMicAutoShutdownTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMicAutoShutdownTitle == null) {
                break missingId;
            }

            id = R.id.tv_pair_device_title;
            TextView tvPairDeviceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPairDeviceTitle == null) {
                break missingId;
            }

            id = R.id.tv_product_manual_title;
            TextView tvProductManualTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProductManualTitle == null) {
                break missingId;
            }

            id = R.id.tv_smart_battery_title;
            TextView tvSmartBatteryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSmartBatteryTitle == null) {
                break missingId;
            }

            // Last of the 36 lookups; reaching the return below means every child field has a
            // non-null view.
            id = R.id.upgrade_dot;
            View upgradeDot = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDot == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout happens only here, after all children are
            // found.
            return new ActivityMoreSetting6118Binding((ConstraintLayout) rootView, deviceInfoItem,
                    factoryResetItem, firmwareUpgradeItem, freePlugSpeakerItem, generalSettingGroup,
                    ivDeviceInfoArrow, ivDeviceInfoIcon, ivFactoryResetArrow, ivFactoryResetIcon,
                    ivFirmwareUpgradeArrow, ivFirmwareUpgradeIcon, ivPairDeviceArrow,
                    ivPairDeviceIcon, ivProductManualArrow, ivProductManualIcon,
                    micAutoShutdownItem, pairDeviceItem, productManualItem, smartBatteryItem,
                    speakerRestartBlockerView, switchFreePlugSpeaker, switchMicAutoShutdown,
                    switchSmartBattery, titleBarView, tvDeviceInfoTitle, tvFactoryResetTitle,
                    tvFirmwareUpgradeTitle, tvFreePlugSpeakerTitle, tvFunctionTitle, tvGeneralTitle,
                    tvMicAutoShutdownSummary, tvMicAutoShutdownTitle, tvPairDeviceTitle,
                    tvProductManualTitle, tvSmartBatteryTitle, upgradeDot);
        }
        // getResourceName turns the int id into its full package:type/entry name. For example, a
        // missing tv_general_title gives a message ending in :id/tv_general_title. An id unknown
        // to these resources would instead make getResourceName throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view produces this same exception type, and no binding object is returned,
        // so callers cannot go on with a partial set of views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
