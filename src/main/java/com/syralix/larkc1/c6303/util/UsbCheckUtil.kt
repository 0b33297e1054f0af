/*
 * Queries the system UsbManager for attached USB devices, and answers whether any exist, which
 * vendor/product pairs they have and whether a product ID matches. Each method looks up the
 * service again from the given Context and reads the current device map, so no state is kept
 * between calls. The two matching methods compare only productId; vendorId is logged or returned
 * but never compared.
 */
package com.syralix.larkc1.c6303.util

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import com.syralix.util.LogUtil

object UsbCheckUtil {
    // 檢查是否有任何 USB 裝置
    fun isAnyUsbDeviceConnected(context: Context): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        return deviceList.isNotEmpty()
    }

    fun getUsbDevicesInfo(context: Context): List<Pair<Int, Int>> {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // Gives one pair per attached device as vendorId to productId; an empty map gives an empty
        // list.
        return usbManager.deviceList.values.map { device ->
            device.vendorId to device.productId
        }
    }

    fun hasAnyProductId(context: Context, productIds: List<Int>): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList.values
        deviceList.forEach { it->
            LogUtil.i("UsbCheckUtil"){"vendorId: ${it.vendorId}, productId: ${it.productId}"}
        }
        // Only short-circuits, because any on an empty collection would also return false.
        if (deviceList.isEmpty()) {
            return false
        }
        return deviceList.any { device ->
            productIds.contains(device.productId)
        }
    }

    fun getFirstProductId(context: Context, productIds: List<Int>): Int? {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList.values
        // Uses the device map's iteration order, so with several matches the result depends on
        // that order, not on the order of productIds.
        val matchedDevice = deviceList.firstOrNull { device ->
            productIds.contains(device.productId)
        }
        return matchedDevice?.productId
    }
}
