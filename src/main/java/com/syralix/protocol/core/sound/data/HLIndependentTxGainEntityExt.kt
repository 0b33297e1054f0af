/*
 * Packs tx1Gain then tx2Gain as little-endian ints into eight bytes, so a gain of 1 becomes 01 00
 * 00 00.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLIndependentTxGainEntity.cmdSize(): Int = 8

fun HLIndependentTxGainEntity.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
        .putInt(tx1Gain)
        .putInt(tx2Gain)
        .array()
