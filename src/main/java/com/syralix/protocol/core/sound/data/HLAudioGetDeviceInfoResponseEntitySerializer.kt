/*
 * Decodes the 25-byte device-info frame back into an entity, reading fields in the same order that
 * cmdSerialize writes them. Input shorter than 25 bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetDeviceInfoResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetDeviceInfoResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        return buffer.order(ByteOrder.LITTLE_ENDIAN).run {
            // 反序列化 deviceId (1字节)
            val deviceId = get()
            // 反序列化 interval1 (1字节)
            val interval1 = get()
            // 反序列化 sn (11字节，去除尾部的0x00填充)
            val snBytes = ByteArray(11)
            get(snBytes)
            // The serial stops at its first zero byte. This drops the padding, but it also loses
            // any bytes after an embedded zero, and a field that starts with zero yields no
            // characters.
            val sn = snBytes.takeWhile { it != 0x00.toByte() }.toByteArray()
                .let { String(it, Charsets.UTF_8) } // 转换为字符串（按需调整编码)
            // 反序列化 interval2 (1字节)
            val interval2 = get()
            // 反序列化 version (4字节)
            val version = List(4) { get().toInt() and 0xFF }
            // 反序列化 interval3 (1字节)
            val interval3 = get()
            // 反序列化 mac (6字节)
            val mac = List(6) { get().toInt() and 0xFF }
            HLAudioGetDeviceInfoResponseEntity(
                deviceId,
                interval1,
                sn,
                interval2,
                version,
                interval3,
                mac
            )
        }
    }
}
