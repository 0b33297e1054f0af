/*
 * Encodes HLSoundChinaVUType into bytes: cmdSize totals the parts, and cmdSerialize allocates
 * exactly that much and writes the fields in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundChinaVUType.cmdSize(): Int {
    // The 2 counts the two device-enable bytes.
    return vocal1.cmdSize() +
            2 + vocal2.cmdSize() + instrument.cmdSize() +
            acc.cmdSize() + spatialEffect.cmdSize() + preBus.cmdSize() +
            bus.cmdSize()
}

/**-----------------------------
 *   序列化
 * -----------------------------
 ***/
fun HLSoundChinaVUType.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // Each flag becomes 0x01 when true and 0x00 when false.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (inputDevicesEnable) 0x01.toByte() else 0x00.toByte())
        .put(if (outputDevicesEnable) 0x01.toByte() else 0x00.toByte())
    // This write order sets the wire layout; each part's cmdSerialize length must equal its
    // cmdSize, or the put throws BufferOverflowException or leaves zero bytes at the end.
    buffer.put(vocal1.cmdSerialize())
        .put(vocal2.cmdSerialize())
        .put(instrument.cmdSerialize())
        .put(acc.cmdSerialize())
        .put(spatialEffect.cmdSerialize())
        .put(preBus.cmdSerialize())
        .put(bus.cmdSerialize())
    return buffer.array()
}
