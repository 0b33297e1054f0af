/*
 * Holds a device's type, online state, serial, MAC, versions and battery level for display or
 * lookup.
 */
package com.syralix.blemic.data

import com.syralix.application.common.protocol.Protocol

data class DeviceInfoEntity (
    val deviceType: Protocol.HLDeviceType,
    var isOnline: Boolean = false,
    val deviceSn: String = "",
    val deviceMac: String = "",
    val deviceVersion: String = "",
    val battery: Int = 0,
    val hardVersion: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceInfoEntity

        // Only deviceType is compared, so entries that differ in serial, MAC, battery or online
        // state but share a type count as equal; hashCode below uses the same field to stay
        // consistent.
        return deviceType == other.deviceType
    }

    override fun hashCode(): Int {
        return deviceType.hashCode()
    }
}
