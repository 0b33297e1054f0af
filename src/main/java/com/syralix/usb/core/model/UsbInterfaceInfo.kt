package com.syralix.usb.core.model

import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface

/**
 * 接口信息
 */
data class UsbInterfaceInfo(
    val usbInterface: UsbInterface,
    val endpoints: List<UsbEndpoint>,
)
