/*
 * Encodes the entity as exactly one byte. cmdSize reports that length and cmdSerialize allocates a
 * buffer of it and writes page.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAppEnterBelPageEntity.cmdSize(): Int {
    var size = 0
    size += 1
    return size
}

fun HLAppEnterBelPageEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    buf.put(page)
    return buf.array()
}
