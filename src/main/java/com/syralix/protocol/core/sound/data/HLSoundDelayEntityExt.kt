/*
 * Encodes a delay effect as the bytes of its control block, followed by delay, feedback, bias and
 * wet as little-endian floats.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundDelayEntity.cmdSize() = ctrlEntity.cmdSize() + 4 * 4

fun HLSoundDelayEntity.cmdSerialize(): ByteArray = ByteBuffer.allocate(cmdSize()).apply {
    put(ctrlEntity.cmdSerialize())
    order(ByteOrder.LITTLE_ENDIAN).putFloat(delayms).putFloat(feedback).putFloat(bias)
        .putFloat(wet)
}.array()
