/*
 * Writes deviceType then devicePosition as one byte each into a fixed two-byte array; byte order
 * has no effect on single bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetInfoAllEntity.cmdSerialize(): ByteArray {
    return ByteBuffer
        .allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceType)
        .put(devicePosition)
        .array()
}

/**
 * Must equal the number of puts above.
 */
fun HLGetInfoAllEntity.cmdSize(): Int {
    return 2
}
