/*
 * Reverses the 13-byte layout: one device-type byte, then 4 sn bytes and 8 timestamp bytes, each
 * decoded as UTF-8 up to its first zero byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object TempleIdEntitySerializer {
    /**
     * 反序列化方法
     */
    fun deserialize(bytes: ByteArray): TempleIdEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceType = buffer.get() // 1. 解析控制字段 c_device_type (char, 1 byte)

        // 2. 解析 sn 字段 (char[4], 4 bytes)
        val snBytes = ByteArray(4)
        buffer.get(snBytes)
        // Stopping at the first zero drops the padding: 41 42 00 00 gives "AB", and any bytes
        // after an inner zero are lost.
        var snString = String(snBytes.takeWhile { it != 0.toByte() }.toByteArray(), Charsets.UTF_8)

        // 3. 解析 timestamp 字段 (char[8], 8 bytes)
        val timestampBytes = ByteArray(8)
        // Input shorter than 13 bytes makes this get throw BufferUnderflowException.
        buffer.get(timestampBytes)
        var timestampString = String(timestampBytes.takeWhile { it != 0.toByte() }.toByteArray(), Charsets.UTF_8)

        return TempleIdEntity(
            deviceType = deviceType,
            sn = snString,
            timestamp = timestampString,
        )
    }
}
