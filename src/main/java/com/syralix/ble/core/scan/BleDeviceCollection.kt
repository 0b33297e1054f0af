/*
 * Keeps scanned devices in a concurrent map keyed by MAC address, so a newer entry with the same
 * MAC replaces the older one.
 */
package com.syralix.ble.core.scan

import com.clj.fastble.data.BleDevice
import com.syralix.ble.core.model.BleDeviceInfo
import java.util.concurrent.ConcurrentHashMap

class BleDeviceCollection<T : BleDeviceInfo> {
    private val deviceMap = ConcurrentHashMap<String, T>()

    fun addDevice(deviceInfo: T): Boolean {
        // putIfAbsent returns null only when the MAC was absent; otherwise the newer info
        // overwrites the stored entry and false is returned.
        return if (deviceMap.putIfAbsent(deviceInfo.deviceMac, deviceInfo) == null) {
            true // New device added
        } else {
            // Update existing device
            deviceMap[deviceInfo.deviceMac] = deviceInfo
            false // Device updated
        }
    }

    fun removeDevice(mac: String): Boolean = deviceMap.remove(mac) != null
    fun getDeviceByMac(mac: String): T? = deviceMap[mac]
    fun getAllDevices(): List<T> = deviceMap.values.toList()
    fun getDeviceCount(): Int = deviceMap.size
    fun clear() = deviceMap.clear()
    fun contains(mac: String): Boolean = deviceMap.containsKey(mac)

    /**
     * Accepts only non-null devices with a non-empty name.
     */
    fun bleDeviceLegal(device: BleDevice?): Boolean {
        return device != null && !device.name.isNullOrEmpty()  // Filter out devices without names
    }

    private fun scanDeviceListContains(device: BleDevice): Boolean {
        return deviceMap.containsKey(device.mac)
    }
}
