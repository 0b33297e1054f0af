/*
 * Holds one node status notification: a NodeReportStatus and the device MAC bytes. Equality and
 * hashing compare the MAC by array content rather than by identity, so two results with the same
 * bytes are equal and work as matching map keys or set members.
 */
package com.syralix.comm.ble.base

import kotlin.jvm.JvmStatic

/** 设备在线数据
 *
 * @property status NodeReportStatus 状态
 * @property deviceMac ByteArray 设备mac地址
 */
data class NodeStatusReportResult(var status: NodeReportStatus, var deviceMac: ByteArray = byteArrayOf()) :
    INotifyResult {

    companion object {
        /**
         * Builds a new three-byte array on each call, so a caller that changes the returned array
         * does not affect later calls.
         */
        @JvmStatic
        fun getPrefix() = byteArrayOf(0xFF.toByte(), 0xEE.toByte(), 0x07.toByte())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NodeStatusReportResult

        if (status != other.status) return false
        if (!deviceMac.contentEquals(other.deviceMac)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + deviceMac.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "NodeStatusReportResult(status=$status, deviceMac=${deviceMac.contentToString()})"
    }
}
