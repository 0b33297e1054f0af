/*
 * Encodes mode then index, one byte each, into a two-byte array that HLGetRXIndexEntitySerializer
 * decodes in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetRXIndexEntity.cmdSerialize(): ByteArray {
    return ByteBuffer
        .allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(mode)
        .put(index)
        .array()
}

fun HLGetRXIndexEntity.cmdSize(): Int {
    return 2
}
