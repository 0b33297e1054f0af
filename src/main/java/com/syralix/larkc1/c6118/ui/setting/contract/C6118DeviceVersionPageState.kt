/*
 * Holds the firmware upgrade check result for the device version page; by default this is a newly
 * constructed C6118UpgradeCheckResult.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.larkc1.c6118.data.firmware.C6118UpgradeCheckResult

data class C6118DeviceVersionPageState(
    val checkResult: C6118UpgradeCheckResult = C6118UpgradeCheckResult()
)
