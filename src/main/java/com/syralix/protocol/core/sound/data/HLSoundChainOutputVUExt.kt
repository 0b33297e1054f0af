/*
 * Packs the eight Short readings of an HLSoundChainOutputVU into a 16-byte little-endian payload,
 * two bytes each, in declaration order, with no narrowing because the fields are already Short.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundChainOutputVU.cmdSize() = 16

fun HLSoundChainOutputVU.cmdSerialize(): ByteArray {
    val bytes = ByteBuffer.allocate(cmdSize())
    return bytes.order(ByteOrder.LITTLE_ENDIAN)
        .putShort(masterUacLVu)
        .putShort(masterUacRVu)
        .putShort(slaveUacLVu)
        .putShort(slaveUacRVu)
        .putShort(dacUacLVu)
        .putShort(dacUacRVu)
        .putShort(owsUacLVu)
        .putShort(owsUacRVu)
        .array()
}
