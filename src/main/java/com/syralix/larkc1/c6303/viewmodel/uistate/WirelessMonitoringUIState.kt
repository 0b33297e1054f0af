/*
 * Models the states of a wireless monitoring screen: a snapshot of device lists, a finished
 * inquiry, a connection change and a work mode value.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6303.ui.equipment.entity.BluetoothWirelessData

sealed class WirelessMonitoringUIState {
    /**
     * Both flags default to false, so a snapshot built without them shows no inquiry or search in
     * progress.
     */
    class WirelessMonitoringDataState(
        val connectingDevice: BluetoothWirelessData?,
        val queryDeviceList: List<BluetoothWirelessData>,
        val pairDeviceList: List<BluetoothWirelessData>,
        val isInquiring: Boolean = false,
        val isSearching: Boolean = false
    ) :
        WirelessMonitoringUIState(), IUiState

    class WirelessMonitoringInqCompleteState : WirelessMonitoringUIState(), IUiState
    class WirelessMonitoringConnectState(val isConnecting: Boolean) : WirelessMonitoringUIState(),
        IUiState

    class GetWorkMode(val type: Int) : WirelessMonitoringUIState(), IUiState
}
