/*
 * A flow collector for upgrade callback states that discards every value, so collecting with it
 * only consumes the flow.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.blemic.device.DeviceUpgradeCbState
import kotlinx.coroutines.flow.FlowCollector

private object FirmwareUpgrade6303ViewModelOtaDownloadCollector : FlowCollector<DeviceUpgradeCbState> {
    override suspend fun emit(value: DeviceUpgradeCbState) {
        // 收到的事件一律忽略。
    }
}
