/*
 * Asks the activity for device info for each listed device type in turn, pausing between requests.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import kotlinx.coroutines.delay

suspend fun sendGetDeviceInfoRequests(
    activity: FirmwareUpgradeActivity,
    validDeviceTypes: List<DeviceControlConstant.DeviceType>,
) {
    validDeviceTypes.forEach { deviceType ->
        activity.sendGetDeviceInfoEvent(deviceType)
        // Waits 100 ms after every send, including the last one.
        delay(100)
    }
}
