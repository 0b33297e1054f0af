package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * Only the first maxLed entries are counted, and any shortfall is filled with default entries, so
 * the size depends on maxLed (the mixer's three LEDs: sound card, mic 1, mic 2) and not on the
 * list length.
 */
fun HLLEDStatusListEntity.cmdSize(): Int {
    val maxLed = 3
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
    val maxLed = 3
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
