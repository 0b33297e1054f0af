package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * Produces a fixed 113-byte record: id in 23 bytes, then category and name in 45 bytes each, all
 * UTF-8 and zero-padded on the right.
 */
fun HlAgreeToneFileAppEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())

    val idBytes = (id ?: "").toByteArray(Charsets.UTF_8)
    // Truncation is done by byte count, so it can split a multi-byte UTF-8 character. A field of
    // exactly 23 bytes gets no zero terminator.
    if (idBytes.size >= 23) {
        // 如果 ID 长度大于等于 23，则直接截取前 23 字节
        buffer.put(idBytes, 0, 23)
    } else {
        // 如果 ID 长度小于 23，则先放入实际 ID 字节，再用 '\0' 补齐到 23 字节
        buffer.put(idBytes)
        val padding = 23 - idBytes.size
        repeat(padding) {
            buffer.put(0x00) // 使用 0x00 填充
        }
    }

    // 序列化 category（假设分类字符串总长度为 45 字节）
    val categoryBytes = (category ?: "").toByteArray(Charsets.UTF_8)
    if (categoryBytes.size >= 45) {
        buffer.put(categoryBytes, 0, 45)
    } else {
        buffer.put(categoryBytes)
        val padding = 45 - categoryBytes.size
        repeat(padding) {
            buffer.put(0x00) // 使用 0x00 填充
        }
    }

    // 序列化 name（假设名称字符串总长度为 45 字节）
    val nameBytes = (name ?: "").toByteArray(Charsets.UTF_8)
    if (nameBytes.size >= 45) {
        buffer.put(nameBytes, 0, 45)
    } else {
        buffer.put(nameBytes)
        val padding = 45 - nameBytes.size
        repeat(padding) {
            buffer.put(0x00) // 使用 0x00 填充
        }
    }

    return buffer.array()

}

fun HlAgreeToneFileAppEntity.cmdSize(): Int = 113 // 23(id) + 45(category) + 45(name)
