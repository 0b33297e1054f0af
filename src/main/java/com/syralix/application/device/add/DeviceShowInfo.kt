/*
 * Holds one search result that can carry a BLE device, a classic device, or both.
 */
package com.syralix.application.device.add

import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.model.SyraLixClassicDeviceInfo

data class DeviceShowInfo(
    val bleDevice: SyraLixBleDeviceInfo? = null,
    val classicDevice: SyraLixClassicDeviceInfo? = null
)
