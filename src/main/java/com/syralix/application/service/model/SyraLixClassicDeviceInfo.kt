/*
 * Wraps a classic Bluetooth device record the same way: its fields go to the parent, and the
 * original is kept as baseInfo.
 */
package com.syralix.application.service.model

import com.syralix.ble.core.model.ClassicDeviceInfo

data class SyraLixClassicDeviceInfo(

    var baseInfo: ClassicDeviceInfo

) : ClassicDeviceInfo(
    baseInfo.deviceName,
    baseInfo.address,
    baseInfo.deviceSN,
    baseInfo.bluetoothDevice,
    baseInfo.productInfo,
    baseInfo.extraData
)
