/*
 * Wraps a device connection status as a UI state that a view model can emit to observers.
 */
package com.syralix.larkc1.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.blemic.device.DeviceConnectVariable

sealed class DeviceConnectUiState {

    class ConnectDeviceStatus(val status: DeviceConnectVariable.ConnectStatus) : IUiState
}
