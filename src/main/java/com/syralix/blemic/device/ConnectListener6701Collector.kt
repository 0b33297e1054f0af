/*
 * Collects device connect states from a flow and discards each one, because emit has an empty
 * body.
 */
package com.syralix.blemic.device

import com.syralix.blemic.operation.MicDeviceInfo
import kotlinx.coroutines.flow.FlowCollector

object ConnectListener6701Collector : FlowCollector<MicDeviceInfo.DeviceConnectState> {
    override suspend fun emit(value: MicDeviceInfo.DeviceConnectState) {
    }
}
