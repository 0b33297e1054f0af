/*
 * UI states for the pairing screen: whether a delete succeeded, and a device list with isMainRx
 * and an integer isPairing value.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.common.base.IUiState

sealed class CancelPairDeviceUiState {
    data class DeletePairState(val isSuc: Boolean) : IUiState
    data class GetDeviceInfoListState(val deviceList: ArrayList<VersionData>, val isMainRx:Boolean, val isPairing: Int) : IUiState
}
