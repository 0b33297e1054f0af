/*
 * Turns each device connect state into a UI state on the view model. It logs the status first,
 * then asks the view model to publish a ConnectDeviceStatus carrying that same status.
 */
package com.syralix.blemic.device

import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlUiState
import com.syralix.blemic.device.DeviceConnectVariable.ConnectStatus
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.util.LogUtil

class ConnectListener6701Handler(private val viewModel: BleDeviceControlViewModel) {

    suspend fun handle(state: MicDeviceInfo.DeviceConnectState) {
        LogUtil.d("BleConnectCallback") { "connectListener6701 ${state.status}" }
        when (state) {
            is MicDeviceInfo.DeviceConnectState -> {
                viewModel.sendUiState {
                    // The reset runs inside the block given to sendUiState, before the UI state is
                    // built, so any status other than CONNECT_SUCCESS clears the stored toast
                    // state.
                    if (state.status != ConnectStatus.CONNECT_SUCCESS) {
                        DeviceDataManager.reset6701ConnectStatusToastState()
                    }
                    BleDeviceControlUiState.ConnectDeviceStatus(state.status)
                }
            }
        }
    }
}
