/*
 * Writes switch, type and brightness as one byte each; the ints are truncated, so a brightness of
 * 300 becomes 44.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLLEDStatusEntity.cmdSize(): Int = 3

fun HLLEDStatusEntity.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
        .put(if (ledSwitch) 0x01 else 0,)
        .put(ledDeviceType.toByte())
        .put(ledBrightness.toByte())
        .array()
