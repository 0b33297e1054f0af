/*
 * Supplies a function object that inflates the firmware upgrade screen's view binding from a given
 * LayoutInflater.
 */
package com.syralix.larkc1.c6201.ui.setting

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityFirmwareUpgradeBinding

object FirmwareUpgradeBindingInflater : (LayoutInflater) -> ActivityFirmwareUpgradeBinding {
    override fun invoke(inflater: LayoutInflater): ActivityFirmwareUpgradeBinding {
        return ActivityFirmwareUpgradeBinding.inflate(inflater)
    }
}
