/*
 * Encodes the sum as four big-endian bytes, so a sum of 1 becomes 00 00 00 01.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLHotShopOtaFinishEntity.cmdSize(): Int = 4

fun HLHotShopOtaFinishEntity.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(cmdSize()).order(ByteOrder.BIG_ENDIAN)
        .putInt(sum)
        .array()
