/*
 * Holds one payload sent to a device with its description, target uuid and auto flag. Equality and
 * hashing are overridden so that two instances match by the bytes in current rather than by array
 * identity, which keeps lookups in hash sets and maps consistent.
 */
package com.syralix.comm.ble.data

/**
 * 设备的发送数据
 * @param uuid 设备的uuid是 xxx
 * @param desc 数据的描述
 * @param isAuto 是否是自动发送的，查询某些特定的参数
 * @param current 设备发送的内容
 */
data class DeviceData(
    val current: ByteArray?,
    val desc: String,
    val uuid: String,
    val isAuto: Boolean = false
) {

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceData

        // Two null payloads are equal, but a null payload never equals a non-null one.
        if (current != null) {
            if (other.current == null) return false
            if (!current.contentEquals(other.current)) return false
        } else if (other.current != null) return false
        if (desc != other.desc) return false
        if (uuid != other.uuid) return false
        return isAuto == other.isAuto
    }

    override fun hashCode(): Int {
        var result = current?.contentHashCode() ?: 0
        result = 31 * result + desc.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + isAuto.hashCode()
        return result
    }
}
