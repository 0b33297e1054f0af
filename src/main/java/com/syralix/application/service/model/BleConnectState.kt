/*
 * Pairs a BLE connection status with the device, which may be absent.
 */
package com.syralix.application.service.model

data class BleConnectState(
    val status: ConnectStatus,
    var device: SyraLixBleDeviceInfo? = null
)
