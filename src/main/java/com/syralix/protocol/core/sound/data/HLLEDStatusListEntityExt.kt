package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * Only the first maxLed entries are counted, and any shortfall is filled with default entries, so
 * the size depends on maxLed and not on the list length.
 */
fun HLLEDStatusListEntity.cmdSize(): Int {
    val maxLed = 0
    var total = 0
    ledStatusList.take(maxLed).forEach {
        total += it.cmdSize()
    }
    val remaining = maxLed - ledStatusList.size.coerceAtMost(maxLed)
    for (i in 0 until remaining) {
        total += HLLEDStatusEntity().cmdSize()
    }

    return total
}

fun HLLEDStatusListEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buffer = ByteBuffer.allocate(size)
    val maxLed = 0
    // Surplus entries are dropped and missing ones are padded with defaults, in the same way
    // cmdSize counts them.
    ledStatusList.take(maxLed).forEach {
        buffer.put(it.cmdSerialize())
    }

    val remaining = maxLed - ledStatusList.size.coerceAtMost(maxLed)
    for (i in 0 until remaining) {
        buffer.put(HLLEDStatusEntity().cmdSerialize())
    }
    return buffer.array()
}
