/*
 * Collects device upgrade states and drops each one, so a flow can be drained without acting on
 * its states.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.blemic.device.DeviceUpgradeCbState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 丢弃设备升级状态。
 *
 * 此 Collector 只负责消费上报的设备 OTA 状态，不做任何处理。
 */
internal object DiscardingDeviceUpgradeCollector : FlowCollector<DeviceUpgradeCbState> {
	override suspend fun emit(value: DeviceUpgradeCbState) = Unit
}
