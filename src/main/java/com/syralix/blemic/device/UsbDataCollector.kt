/*
 * Feeds each protocol value collected from a flow into the view model's notifyData.
 */
package com.syralix.blemic.device

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.protocol.core.data.IProtocolData

import kotlinx.coroutines.flow.FlowCollector

internal class UsbDataCollector(private val viewModel: BleDeviceControlViewModel) :
    FlowCollector<IProtocolData> {


    /**
     * Values pass through unchanged, always tagged DeviceDataType.USB.
     */
    override suspend fun emit(value: IProtocolData) {
        viewModel.notifyData(value, DeviceDataType.USB)
    }
}
