/*
 * Wraps a BLE device record, passing each of its fields to the parent constructor and keeping the
 * original object.
 */
package com.syralix.application.service.model

import com.syralix.ble.core.model.BleDeviceInfo

data class SyraLixBleDeviceInfo(

    var baseInfo: BleDeviceInfo

) : BleDeviceInfo(
    baseInfo.deviceName,
    baseInfo.deviceMac,
    baseInfo.deviceSN,
    baseInfo.productId,
    baseInfo.scanRecord,
    baseInfo.bleDevice,
    baseInfo.productInfo,
    baseInfo.wifiSsid,
    baseInfo.wifiPassword,
    baseInfo.ip,
    baseInfo.port,
    baseInfo.extraData
)
