/*
 * Packs an HLMonitorControlEntity as three little-endian 4-byte ints (enable flag, chain, type)
 * followed by the effect config bytes; cmdSerialize allocates exactly the length cmdSize reports.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLMonitorControlEntity.cmdSize(): Int {
    var size = 0

    size += 4 // monitorEnable

    size += 4 // chain

    size += 4 // type

    size += effectType.cmdSize() // effectType
    return size
}

fun HLMonitorControlEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buffer = ByteBuffer.allocate(size)

    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(if (monitorEnable) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(chain)
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(type)
    // The effect bytes are copied as produced by their own serializer, filling the rest of the
    // buffer.
    buffer.put(effectType.cmdSerialize())

    return buffer.array()
}
