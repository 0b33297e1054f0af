/*
 * Packs the four home-info bytes, in field order, into a four-byte array; little-endian order has
 * no effect on single bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLHomeInfoResponseEntity.cmdSize(): Int = 4

fun HLHomeInfoResponseEntity.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
        .put(isSuccess)
        .put(mixSound)
        .put(micLight)
        .put(micColorKnow)
        .array()
