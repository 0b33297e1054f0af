/*
 * Maps upload callbacks from the view model's listener flow to UI upgrade states: a send error
 * posts the failed type's ordinal with progress 0, a progress event posts the upgrading ordinal
 * with the reported value, and the start event posts nothing.
 */
package com.syralix.blemic.device

import java.io.FileInputStream
import kotlinx.coroutines.flow.onEach

internal suspend fun collectUploadProgress(viewModel: BleDeviceControlViewModel, fileStream: FileInputStream) {
    // The empty terminal collect is what runs onEach, so this call suspends until the flow ends.
    viewModel.startUploadListener(fileStream).onEach {
        when(it){
            is DeviceUpgradeCbState.DeviceOtaSendError ->
                viewModel.sendUiState {BleDeviceControlViewModel.BleDeviceControlUiState.DeviceUpgradeState(
                    state =  DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal,
                    progress =  0)}

            is DeviceUpgradeCbState.DeviceOtaSendProgress -> {
                val progress = it.progress
                viewModel.sendUiState {BleDeviceControlViewModel.BleDeviceControlUiState.DeviceUpgradeState(
                    state =  DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING.ordinal,
                    progress =  progress)}
            }

            is DeviceUpgradeCbState.DeviceOtaSendStart -> Unit
        }
    }.collect {}
}
