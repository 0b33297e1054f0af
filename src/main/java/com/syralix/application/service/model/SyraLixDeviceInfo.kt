/*
 * Mutable holder for one device per transport plus a serial number; all start null.
 */
package com.syralix.application.service.model

class SyraLixDeviceInfo(
    var usbDevice: SyraLixUsbDeviceInfo? = null,
    var bleDevice: SyraLixBleDeviceInfo? = null,
    var classicDevice: SyraLixClassicDeviceInfo? = null,
    var currentDeviceSn:String?=null,
) {
}
