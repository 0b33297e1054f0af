/*
 * Serializes as three header bytes followed by the first count entries, eight bytes each; for
 * example count 2 gives 3 + 16 = 19 bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtGetCdlEntity.cmdSize(): Int {
    return (3 + list.take(count).sumBy { it.cmdSize() })
}

fun HLBtGetCdlEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize()).apply {
        order(ByteOrder.LITTLE_ENDIAN)
        put(devNum)
        put(start)
        put(count.toByte())
    }
    list.take(count).forEach { flg ->
        buffer.put(flg.cmdSerialize())
    }
    return buffer.array()
}
