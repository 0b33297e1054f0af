/*
 * Pairs a USB connection status with the device, which may be absent.
 */
package com.syralix.application.service.model

data class UsbConnectState(
    val status: ConnectStatus,
    var device: SyraLixUsbDeviceInfo? = null
)
