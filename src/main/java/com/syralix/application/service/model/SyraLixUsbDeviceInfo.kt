/*
 * Pairs an Android USB device with an optional serial number.
 */
package com.syralix.application.service.model

import android.hardware.usb.UsbDevice

data class SyraLixUsbDeviceInfo(
    var device: UsbDevice,
    var sn: String? = null,
) {
}
