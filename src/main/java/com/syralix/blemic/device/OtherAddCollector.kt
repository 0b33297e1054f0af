/*
 * Collects BLE connection states and turns each one into the view model's ConnectDeviceStatus UI
 * state through sendUiState. Each app-level ConnectStatus value maps one to one onto
 * DeviceConnectVariable.ConnectStatus.
 */
package com.syralix.blemic.device

import com.syralix.application.service.model.BleConnectState
import com.syralix.application.service.model.ConnectStatus
import kotlinx.coroutines.flow.FlowCollector

internal class OtherAddCollector(private val viewModel: BleDeviceControlViewModel) :
    FlowCollector<BleConnectState> {

    override suspend fun emit(value: BleConnectState) {
        viewModel.sendUiState {
            val status: ConnectStatus = value.status

            BleDeviceControlViewModel.BleDeviceControlUiState
                .ConnectDeviceStatus(
                    when (status) {
                        ConnectStatus.CONNECT_SUCCESS -> DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS
                        ConnectStatus.CONNECT_FAIL -> DeviceConnectVariable.ConnectStatus.CONNECT_FAIL
                        ConnectStatus.DISCONNECT -> DeviceConnectVariable.ConnectStatus.DISCONNECT
                    }
                )
        }
    }


}
