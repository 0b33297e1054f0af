/*
 * States an upgrade emits to its collector: integer progress, a start flag or an error type.
 */
package com.syralix.blemic.device

sealed class DeviceUpgradeCbState {
    data class DeviceOtaSendProgress(val progress: Int) : DeviceUpgradeCbState()
    data class DeviceOtaSendStart(val isStart: Boolean) : DeviceUpgradeCbState()

    data class DeviceOtaSendError(val errorType: Int) : DeviceUpgradeCbState()

}
