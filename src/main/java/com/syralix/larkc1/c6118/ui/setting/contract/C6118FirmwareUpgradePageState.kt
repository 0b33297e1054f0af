/*
 * Snapshot of the firmware upgrade page: the rows being upgraded, progress and tip text, result
 * message, toast resource and event id, action-button flags, and running, finished and success
 * flags.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradingBean

/**
 * Every field has a default, so the no-argument constructor gives an empty list, zero numbers,
 * empty strings and all flags false.
 */
data class C6118FirmwareUpgradePageState(
    val upgradingItems: List<C6118FirmwareUpgradingBean> = emptyList(),
    val progress: Int = 0,
    val progressTips: String = "",
    val resultMessage: String = "",
    val toastResId: Int = 0,
    val toastEventId: Long = 0L,
    val actionVisible: Boolean = false,
    val actionNeedsNetworkCheck: Boolean = false,
    val isRunning: Boolean = false,
    val finished: Boolean = false,
    val success: Boolean = false
)
