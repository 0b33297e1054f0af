/*
 * Holds a parcelable snapshot of an Android USB device's descriptor fields, built from a UsbDevice
 * through fromAndroidUsbDevice or as a placeholder through empty(). Equality and hashing use only
 * vendor ID, product ID and device ID, so two snapshots that differ in names, serial or
 * isConnected still compare equal and share a slot in sets and maps. The helper methods derive a
 * display name, a string key and class checks from the stored fields alone.
 */
package com.syralix.usb.core.model

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * USB设备信息
 */
@Parcelize
data class HlUsbDevice(
    val deviceName: String,                    // /dev/bus/usb/002/003
    val vendorId: Int,                         // Vendor ID
    val productId: Int,                        // Product ID
    val deviceClass: Int,                      // USB 设备类别（2=CDC, 3=HID）
    val deviceSubclass: Int,                   // USB 设备子类别
    val deviceProtocol: Int,                   // USB 设备协议
    val manufacturerName: String?,             // 制造商名称
    val productName: String?,                  // 产品名称
    val serialNumber: String?,                 // 序列号
    val deviceId: Int,                         // Android系统分配的设备ID
    val isConnected: Boolean = false,          // 设备物理是否连接
    val configurationCount: Int = 0,           // 配置数量
    val interfaceCount: Int = 0                // 接口数量
) : Parcelable {

    companion object {
        /**
         * 创建空的HlUsbDevice
         */
        fun empty() = HlUsbDevice(
            deviceName = "",
            vendorId = 0,
            productId = 0,
            deviceClass = 0,
            deviceSubclass = 0,
            deviceProtocol = 0,
            manufacturerName = null,
            productName = null,
            serialNumber = null,
            deviceId = 0,
            isConnected = false,
            configurationCount = 0,
            interfaceCount = 0
        )

        /**
         * 从Android USB设备创建HlUsbDevice
         */
        fun fromAndroidUsbDevice(androidDevice: UsbDevice): HlUsbDevice {
            // isConnected is set to false whatever the device's real state, so a connected flag
            // has to be applied afterwards, for example through copy(isConnected = true).
            return HlUsbDevice(
                deviceName = androidDevice.deviceName,
                vendorId = androidDevice.vendorId,
                productId = androidDevice.productId,
                deviceClass = androidDevice.deviceClass,
                deviceSubclass = androidDevice.deviceSubclass,
                deviceProtocol = androidDevice.deviceProtocol,
                manufacturerName = androidDevice.manufacturerName,
                productName = androidDevice.productName,
                serialNumber = safeSerialNumber(androidDevice),
                deviceId = androidDevice.deviceId,
                isConnected = false,
                configurationCount = androidDevice.configurationCount,
                interfaceCount = androidDevice.interfaceCount
            )
        }

        /**
         * 安全获取序列号（Android 10+需要权限）
         */
        private fun safeSerialNumber(device: UsbDevice): String? {
            // Any exception from the serial getter becomes null, so one unreadable serial does not
            // stop the whole snapshot from being built.
            return runCatching { device.serialNumber }.getOrNull()
        }
    }

    /**
     * 获取设备显示名称
     */
    fun getDisplayName(): String {
        // Each candidate is skipped when null or blank, so productName = "  " with
        // manufacturerName = "Acme" yields "Acme", and the fixed text appears only when all three
        // are unusable.
        return productName?.takeIf { it.isNotBlank() }
            ?: manufacturerName?.takeIf { it.isNotBlank() }
            ?: deviceName.takeIf { it.isNotBlank() }
            ?: "USB Device"
    }

    /**
     * 获取唯一标识符（VID + PID + DeviceId）
     */
    fun getUniqueId(): String {
        // Uses the same three fields as equals, so equal devices get the same key; for example
        // vendorId 1234, productId 5 and deviceId 1003 give "1234_5_1003".
        return "${vendorId}_${productId}_${deviceId}"
    }

    /**
     * 是否为HID设备
     */
    fun isHidDevice(): Boolean {
        // Checks only the device-level class; a device whose descriptor reports class 0 and
        // declares HID per interface returns false here.
        return deviceClass == UsbConstants.USB_CLASS_HID
    }

    /**
     * 是否为CDC设备
     */
    fun isCdcDevice(): Boolean {
        return deviceClass == UsbConstants.USB_CLASS_COMM
    }

    /**
     * 检查Vendor ID是否匹配
     */
    fun isVendor(vid: Int): Boolean = vendorId == vid

    /**
     * 检查Product ID是否匹配
     */
    fun isProduct(pid: Int): Boolean = productId == pid

    /**
     * 判断两个设备是否是同一个设备
     * （通过 VendorID、ProductID 和 DeviceID 组合）
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other class before the cast below.
        if (javaClass != other?.javaClass) return false
        other as HlUsbDevice
        return vendorId == other.vendorId &&
                productId == other.productId &&
                deviceId == other.deviceId
    }

    /**
     * Hashes exactly the fields equals compares, keeping equal objects on equal hashes; vendorId
     * 1, productId 2, deviceId 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = vendorId
        result = 31 * result + productId
        result = 31 * result + deviceId
        return result
    }

    override fun toString(): String {
        // Leaves out the manufacturer, product and serial strings, so log lines stay short and
        // never include the serial.
        return "HlUsbDevice(name='$deviceName', vendorId=$vendorId, productId=$productId, deviceId=$deviceId, connected=$isConnected)"
    }
}
