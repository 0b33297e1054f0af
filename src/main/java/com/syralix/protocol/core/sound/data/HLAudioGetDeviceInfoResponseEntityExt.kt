/*
 * Packs a device-info response into a fixed 25-byte frame in this order: device ID, interval1, an
 * 11-byte serial, interval2, 4 version bytes, interval3 and 6 MAC bytes. Short fields are
 * zero-padded and long ones are cut to size.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioGetDeviceInfoResponseEntity.cmdSerialize(): ByteArray {
    val buffer: ByteBuffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(deviceId)
        .put(interval1)

    // 序列化 sn：11 字节无符号数组
    val snBytes = (sn ?: "").toByteArray(Charsets.UTF_8) // 转换为UTF-8字节数组
    when {
        snBytes.size >= 11 -> {
            // 若字节数组长度>=11，取前11个字节
            buffer.put(snBytes, 0, 11)
        }
        else -> {
            // 若长度不足，填充剩余字节为0x00
            buffer.put(snBytes)
            // For example, a 3-byte serial gets 8 zero bytes, which keeps interval2 at offset 13.
            repeat(11 - snBytes.size) { buffer.put(0x00) }
        }
    }

    buffer.put(interval2)

    // 序列化 version：4 字节无符号数组
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // Only the low 8 bits of each Int are kept, so 300 is written as 44.
    version.take(4).forEach { buffer.put(it.toByte()) }
    repeat(4 - version.size.coerceAtMost(4)) { buffer.put(0x00) } // 填充剩余数组

    buffer.put(interval3)

    // 序列化 mac：6 字节无符号数组（BD_ADDR）
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    mac.take(6).forEach { buffer.put(it.toByte()) }
    repeat(6 - mac.size.coerceAtMost(6)) { buffer.put(0x00) } // 填充剩余数组
    return buffer.array()
}

fun HLAudioGetDeviceInfoResponseEntity.cmdSize(): Int{
    return 1 + 1 + 11 + 1 + 4 + 1 + 6
}
