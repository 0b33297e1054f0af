/*
 * Holds a paired device's type and online flag; the battery level is null and low-battery is false
 * unless they are given.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.protocol.core.sound.constant.DeviceControlConstant

data class PairedDeviceInfo(
    val deviceType: DeviceControlConstant.DeviceType,
    val isOnline: Boolean,
    val batteryLevel: Int? = null,
    val isLowBattery: Boolean = false,
)
