/*
 * Turns firmware upload callback states into UI states for the upgrade screen. Start and error
 * states report the status of the device whose firmware is being sent, read from curOtaFwBean,
 * which must be non-null then or the !! throws. Progress states become one overall percentage
 * across all transmissions. Any other state is ignored.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.larkc1.c6303.viewmodel.uistate.FirmwareUpgrade6303UiState

internal fun FirmwareUpgrade6303ViewModel.handleOtaTranStartState(state: DeviceUpgradeCbState) {
    when (state) {
        is DeviceUpgradeCbState.DeviceOtaSendStart -> {
            sendUiState {
                FirmwareUpgrade6303UiState.DeviceSingleUpgradeState(
                    curOtaFwBean!!.deviceType,
                    OtaInfoEnum.DeviceUpgradeState.OTA_START
                )
            }
        }
        is DeviceUpgradeCbState.DeviceOtaSendProgress -> {
            // Example: total 4, firmwareList.size 1, progress 100. Other = 25 × 2 = 50, current =
            // 25, so 50 + 25 = 75.
            val totalProgress = if (totalTransmissionSize > 0) {
                // Each transmission is worth 100 / totalTransmissionSize percent, and
                // otherProgress credits total − 1 − firmwareList.size of them as finished.
                val otherProgress = 100f / totalTransmissionSize * (totalTransmissionSize - 1 - firmwareList.size)
                // The current transfer's own percentage is scaled down to its share of the whole.
                val curProgress = state.progress / totalTransmissionSize
                otherProgress + curProgress
            } else {
                // With a zero transmission count the bar shows 0 instead of dividing by zero.
                0
            }
            sendUiState {
                FirmwareUpgrade6303UiState.DeviceUpgradeState(
                    OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
                    totalProgress.toInt()
                )
            }
        }
        is DeviceUpgradeCbState.DeviceOtaSendError -> {
            sendUiState {
                FirmwareUpgrade6303UiState.DeviceSingleUpgradeState(
                    curOtaFwBean!!.deviceType,
                    OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE
                )
            }
        }
        else -> Unit
    }
}
