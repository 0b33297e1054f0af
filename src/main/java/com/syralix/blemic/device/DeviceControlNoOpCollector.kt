/*
 * A collector that discards every device control callback state it receives.
 */
package com.syralix.blemic.device

import kotlinx.coroutines.flow.FlowCollector

internal object DeviceControlNoOpCollector: FlowCollector<DeviceControlCbState> {
    override suspend fun emit(value: DeviceControlCbState) {}
}
