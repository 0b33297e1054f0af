/*
 * Builds a typed holder for the views of the activity_more_setting_6303 layout, so callers reach
 * each widget through a field instead of repeated id lookups. Either inflate overload creates the
 * view tree and hands it to bind. bind looks up twenty-six child views by id in a fixed order and
 * calls the private constructor only when every one is found. If any lookup returns null, bind
 * throws a NullPointerException naming the first missing id rather than returning a partly filled
 * object. An instance only holds references: it keeps no other state and sets no text, values or
 * listeners on the views.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.view.HIMenuItemView;

/**
 * The constructor is private and bind is its only caller, so every instance has passed the full
 * set of null checks and casts there.
 */
public final class ActivityMoreSetting6303Binding implements ViewBinding {
    /**
     * This is the view that was given to bind, cast to ConstraintLayout. It is private, so callers
     * reach it through getRoot.
     */
    private final ConstraintLayout rootView;
    /**
     * Like every public field below, this is final and never null, because bind throws before
     * construction if its lookup fails. Code holding a binding can therefore dereference these
     * fields without checks. The view is found by R.id.button_auto_exit_switch among the root's
     * descendants.
     */
    public final SwitchMaterial buttonAutoExitSwitch;
    public final SwitchMaterial buttonLockSwitch;
    /**
     * The declared type of this field and of every other field fixes the view class bind casts to.
     * If the layout puts a different class under the same id, bind throws ClassCastException
     * rather than the missing-view NullPointerException.
     */
    public final ConstraintLayout clAutoExitView;
    public final ConstraintLayout clButtonLockView;
    public final ConstraintLayout clExternalView;
    public final LinearLayout clGeneralView;
    public final ConstraintLayout clMicSamplingView;
    /**
     * The HIMenuItemView fields use the app's own view class from the ui.view package. bind casts
     * to it directly, so the layout entry for each of these ids has to be that class or a
     * subclass.
     */
    public final HIMenuItemView deviceInfoItem;
    public final SwitchMaterial externalSwitch;
    public final HIMenuItemView factoryResetItem;
    public final HIMenuItemView firmwareUpgradeItem;
    public final HIMenuItemView hotShopFirmwareUpgradeItem;
    public final LinearLayout ltMicSampleDepth;
    /**
     * These TextView fields are plain references. bind only checks that each id exists and that
     * the cast succeeds, and gives them no text or state.
     */
    public final TextView micSample24Btn;
    public final TextView micSample32Btn;
    public final HIMenuItemView pairDeviceItem;
    public final HIMenuItemView productManualItem;
    public final ScrollView svMoreSetting;
    /**
     * The TitleBar comes from the com.hjq.bar library. bind only finds and casts it, so any title,
     * button or click setup is left to the caller.
     */
    public final TitleBar titleBarView;
    public final TextView tvAutoExit;
    public final TextView tvAutoExitDesc;
    public final TextView tvButtonLock;
    public final TextView tvExternal;
    public final TextView tvFunctionTitle;
    public final TextView tvGeneralSet;
    public final TextView tvMicSamplingItem;

    /**
     * Takes one argument per field, in declaration order, and stores each unchanged. bind passes
     * the root first, followed by the children in the same order it looked them up, and that order
     * matches these parameters.
     */
    private ActivityMoreSetting6303Binding(ConstraintLayout rootView, SwitchMaterial buttonAutoExitSwitch, SwitchMaterial buttonLockSwitch, ConstraintLayout clAutoExitView, ConstraintLayout clButtonLockView, ConstraintLayout clExternalView, LinearLayout clGeneralView, ConstraintLayout clMicSamplingView, HIMenuItemView deviceInfoItem, SwitchMaterial externalSwitch, HIMenuItemView factoryResetItem, HIMenuItemView firmwareUpgradeItem, HIMenuItemView hotShopFirmwareUpgradeItem, LinearLayout ltMicSampleDepth, TextView micSample24Btn, TextView micSample32Btn, HIMenuItemView pairDeviceItem, HIMenuItemView productManualItem, ScrollView svMoreSetting, TitleBar titleBarView, TextView tvAutoExit, TextView tvAutoExitDesc, TextView tvButtonLock, TextView tvExternal, TextView tvFunctionTitle, TextView tvGeneralSet, TextView tvMicSamplingItem) {
        this.rootView = rootView;
        this.buttonAutoExitSwitch = buttonAutoExitSwitch;
        this.buttonLockSwitch = buttonLockSwitch;
        this.clAutoExitView = clAutoExitView;
        this.clButtonLockView = clButtonLockView;
        this.clExternalView = clExternalView;
        this.clGeneralView = clGeneralView;
        this.clMicSamplingView = clMicSamplingView;
        this.deviceInfoItem = deviceInfoItem;
        this.externalSwitch = externalSwitch;
        this.factoryResetItem = factoryResetItem;
        this.firmwareUpgradeItem = firmwareUpgradeItem;
        this.hotShopFirmwareUpgradeItem = hotShopFirmwareUpgradeItem;
        this.ltMicSampleDepth = ltMicSampleDepth;
        this.micSample24Btn = micSample24Btn;
        this.micSample32Btn = micSample32Btn;
        this.pairDeviceItem = pairDeviceItem;
        this.productManualItem = productManualItem;
        this.svMoreSetting = svMoreSetting;
        this.titleBarView = titleBarView;
        this.tvAutoExit = tvAutoExit;
        this.tvAutoExitDesc = tvAutoExitDesc;
        this.tvButtonLock = tvButtonLock;
        this.tvExternal = tvExternal;
        this.tvFunctionTitle = tvFunctionTitle;
        this.tvGeneralSet = tvGeneralSet;
        this.tvMicSamplingItem = tvMicSamplingItem;
    }

    /**
     * Returns the exact object that was passed to bind, not a fresh lookup. After
     * inflate(inflater, parent, true) it is the child that was already added to parent, not parent
     * itself.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and without attaching. Because the inflater has no parent, it
     * ignores any layout_ attributes on the layout's root element, and the returned root is not
     * attached anywhere.
     */
    public static ActivityMoreSetting6303Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Precondition: viewGroup may be null only when attachToParent is false. The attach step calls
     * viewGroup.addView directly, so a null parent with attachToParent true throws
     * NullPointerException.
     */
    public static ActivityMoreSetting6303Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup as the parent but false for attach lets the inflater build the root's
        // layout params from that parent while still returning the inflated root. Inflating with
        // attach true would return the parent instead, and bind could not use that view as this
        // layout's root.
        View inflate = layoutInflater.inflate(R.layout.activity_more_setting_6303, viewGroup, false);
        // Attaching by hand after inflation means the same inflated root is both added to the
        // parent and handed to bind.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Inflation does not check that the expected ids are present; bind does. So a layout
        // missing any required view fails here with bind's NullPointerException, after it may
        // already have been added to the parent.
        return bind(inflate);
    }

    /**
     * Accepts any view whose descendants contain all the required ids. The view itself must be a
     * ConstraintLayout, or the final cast throws ClassCastException, and that cast runs only after
     * all twenty-six lookups have succeeded.
     */
    public static ActivityMoreSetting6303Binding bind(View view) {
        // Holds the id being looked up so a missing view can be reported by name
        int id = R.id.button_auto_exit_switch;
        // ViewBindings.findChildViewById searches the view's descendants and returns null rather
        // than throwing when the id is absent. A null here skips every remaining nested block and
        // goes straight to the throw at the end.
        SwitchMaterial buttonAutoExitSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
        // Each level nests the next lookup, so the search stops at the first missing id. For
        // example, if button_lock_switch is absent, id still holds R.id.button_lock_switch when
        // control falls out of the nesting, and the later ids are never looked up.
        if (buttonAutoExitSwitch != null) {
            id = R.id.button_lock_switch;
            SwitchMaterial buttonLockSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
            if (buttonLockSwitch != null) {
                // Ids are checked in alphabetical order of their names, and that order decides
                // which single id the exception reports when several are missing. If both
                // cl_external_view and tv_external are absent, the message names cl_external_view,
                // because it is looked up earlier.
                id = R.id.cl_auto_exit_view;
                ConstraintLayout clAutoExitView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (clAutoExitView != null) {
                    id = R.id.cl_button_lock_view;
                    ConstraintLayout clButtonLockView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (clButtonLockView != null) {
                        id = R.id.cl_external_view;
                        ConstraintLayout clExternalView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (clExternalView != null) {
                            id = R.id.cl_general_view;
                            LinearLayout clGeneralView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (clGeneralView != null) {
                                id = R.id.cl_mic_sampling_view;
                                ConstraintLayout clMicSamplingView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (clMicSamplingView != null) {
                                    id = R.id.device_info_item;
                                    HIMenuItemView deviceInfoItem = (HIMenuItemView) ViewBindings.findChildViewById(view, id);
                                    if (deviceInfoItem != null) {
                                        id = R.id.external_switch;
                                        SwitchMaterial externalSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
                                        if (externalSwitch != null) {
                                            id = R.id.factory_reset_item;
                                            HIMenuItemView factoryResetItem = (HIMenuItemView) ViewBindings.findChildViewById(view, id);
                                            if (factoryResetItem != null) {
                                                id = R.id.firmware_upgrade_item;
                                                HIMenuItemView firmwareUpgradeItem = (HIMenuItemView) ViewBindings.findChildViewById(view, id);
                                                if (firmwareUpgradeItem != null) {
                                                    id = R.id.hot_shop_firmware_upgrade_item;
                                                    HIMenuItemView hotShopFirmwareUpgradeItem = (HIMenuItemView) ViewBindings.findChildViewById(view, id);
                                                    if (hotShopFirmwareUpgradeItem != null) {
                                                        id = R.id.lt_mic_sample_depth;
                                                        LinearLayout ltMicSampleDepth = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (ltMicSampleDepth != null) {
                                                            id = R.id.mic_sample_24_btn;
                                                            TextView micSample24Btn = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (micSample24Btn != null) {
                                                                id = R.id.mic_sample_32_btn;
                                                                TextView micSample32Btn = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (micSample32Btn != null) {
                                                                    id = R.id.pair_device_item;
                                                                    HIMenuItemView pairDeviceItem = (HIMenuItemView) ViewBindings.findChildViewById(view, id);
                                                                    if (pairDeviceItem != null) {
                                                                        id = R.id.product_manual_item;
                                                                        HIMenuItemView productManualItem = (HIMenuItemView) ViewBindings.findChildViewById(view, id);
                                                                        if (productManualItem != null) {
                                                                            id = R.id.sv_more_setting;
                                                                            ScrollView svMoreSetting = (ScrollView) ViewBindings.findChildViewById(view, id);
                                                                            if (svMoreSetting != null) {
                                                                                // The same title_bar_view id is also looked up by
                                                                                // the other bindings in this package. Each lookup is
                                                                                // limited to the descendants of the view passed in,
                                                                                // so the same id in another inflated layout does not
                                                                                // interfere.
                                                                                id = R.id.title_bar_view;
                                                                                TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                                                if (titleBarView != null) {
                                                                                    id = R.id.tv_auto_exit;
                                                                                    TextView tvAutoExit = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (tvAutoExit != null) {
                                                                                        id = R.id.tv_auto_exit_desc;
                                                                                        TextView tvAutoExitDesc = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (tvAutoExitDesc != null) {
                                                                                            id = R.id.tv_button_lock;
                                                                                            TextView tvButtonLock = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (tvButtonLock != null) {
                                                                                                id = R.id.tv_external;
                                                                                                TextView tvExternal = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (tvExternal != null) {
                                                                                                    id = R.id.tv_function_title;
                                                                                                    TextView tvFunctionTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (tvFunctionTitle != null) {
                                                                                                        id = R.id.tv_general_set;
                                                                                                        TextView tvGeneralSet = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (tvGeneralSet != null) {
                                                                                                            // This is the last lookup, since
                                                                                                            // tv_mic_sampling_item sorts last among the ids. A
                                                                                                            // layout lacking only this view still runs every
                                                                                                            // earlier lookup before it fails.
                                                                                                            id = R.id.tv_mic_sampling_item;
                                                                                                            TextView tvMicSamplingItem = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (tvMicSamplingItem != null) {
                                                                                                                // Reached only when all twenty-six references are
                                                                                                                // non-null. The root is cast here and becomes
                                                                                                                // rootView, and the children are passed in the same
                                                                                                                // order as the constructor parameters.
                                                                                                                return new ActivityMoreSetting6303Binding((ConstraintLayout) view, buttonAutoExitSwitch, buttonLockSwitch, clAutoExitView, clButtonLockView, clExternalView, clGeneralView, clMicSamplingView, deviceInfoItem, externalSwitch, factoryResetItem, firmwareUpgradeItem, hotShopFirmwareUpgradeItem, ltMicSampleDepth, micSample24Btn, micSample32Btn, pairDeviceItem, productManualItem, svMoreSetting, titleBarView, tvAutoExit, tvAutoExitDesc, tvButtonLock, tvExternal, tvFunctionTitle, tvGeneralSet, tvMicSamplingItem);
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
        }
        // getResourceName turns the integer id into its package:type/entry form, so the message
        // ends with something like id/button_lock_switch. A NullPointerException is used to signal
        // the missing view even though the object involved is the layout, not a null reference in
        // the caller's code.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
