/*
 * Packs TempleIdEntity into a fixed 13-byte record: one device-type byte, then sn in a 4-byte slot
 * and timestamp in an 8-byte slot, both as UTF-8. Longer text is cut at the slot width, and
 * shorter text is padded with zero bytes, so every output is 13 bytes long.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * cmd取实体，转数据
 */
//            char c_device_type;
//                                    char i_sn[4];
//                                    char i_timestamp[8];
fun TempleIdEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceType)
    // 处理sn字段，由于sn字段是char4，我们需要将字符串截取到最大为4个字节
    val i_snBytes = sn.toByteArray(Charsets.UTF_8)
    if (i_snBytes.size >= 4) {
        // The cut counts bytes, not characters; sn "ABCDE" writes 41 42 43 44.
        buffer.put(i_snBytes, 0, 4)  // 如果sn长度不小于4，只取前4个字节
    } else {
        buffer.put(i_snBytes)  // 如果sn长度小于4，填充空字符
        // 填充剩余的字节，确保总是写入4个字节
        val paddingSize = 4 - i_snBytes.size
        // sn "AB" writes 41 42 followed by two zero bytes.
        repeat(paddingSize) {
            buffer.put(0)
        }
    }
    // 处理timestamp字段，由于timestamp字段是char8，我们需要将字符串截取到最大为8个字节
    val i_timestampBytes = timestamp?.toByteArray(Charsets.UTF_8)
    if (i_timestampBytes != null && i_timestampBytes.size >= 8) {
        buffer.put(i_timestampBytes, 0, 8)  // 如果timestamp长度不小于8，只取前8个字节
    } else {
        i_timestampBytes?.let { buffer.put(i_timestampBytes) }  // 如果timestamp长度小于8，填充空字符
        // 填充剩余的字节，确保总是写入8个字节
        val paddingSize = 8 - (i_timestampBytes?.size?:0)
        // A 5-byte timestamp is followed by 3 zero bytes here.
        repeat(paddingSize) {
            buffer.put(0)
        }
    }


    return buffer.array()
}

/**
 * 实际字节数
 */
fun TempleIdEntity.cmdSize(): Int {
    // 1 + 4 + 8
    return 13
}
