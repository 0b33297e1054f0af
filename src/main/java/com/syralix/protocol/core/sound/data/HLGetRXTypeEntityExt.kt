/*
 * Encodes type then index, one byte each, into a two-byte array that HLGetRXTypeEntitySerializer
 * decodes in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetRXTypeEntity.cmdSerialize(): ByteArray {
    return ByteBuffer
        .allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(type)
        .put(index)
        .array()
}

fun HLGetRXTypeEntity.cmdSize(): Int {
    return 2
}
