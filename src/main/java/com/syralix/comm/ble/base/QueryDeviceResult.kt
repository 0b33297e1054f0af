/*
 * Carries the reply to a device query: a count and a list of DeviceKey entries. count is stored as
 * given and is never checked against the list size. Equality and hashing go through the list's own
 * equals and hashCode, so they depend on DeviceKey's equality.
 */
package com.syralix.comm.ble.base

import kotlin.jvm.JvmStatic
import unnamed.DeviceKey

/** 查询设备返回
 *
 * @property count Int 总数
 * @property deviceMacList List<DeviceKey> 设备的mac地址列表
 */
data class QueryDeviceResult(var count: Int, var deviceMacList: List<DeviceKey>) : INotifyResult {
    companion object {
        /**
         * Each call returns a new two-byte array. The master-station variant below differs only in
         * its first byte.
         */
        @JvmStatic
        fun getPrefix() = byteArrayOf(0xFF.toByte(), 0xDD.toByte())

        @JvmStatic
        fun getMasterStationPrefix() = byteArrayOf(0xBB.toByte(), 0xDD.toByte())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryDeviceResult) return false

        if (count != other.count) return false
        if (deviceMacList != other.deviceMacList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count.hashCode()
        result = 31 * result + deviceMacList.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueryDeviceResult(count=$count, deviceMacList=$deviceMacList)"
    }
}
