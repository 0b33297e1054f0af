/*
 * Packs an HLAudioWaveControlEntity into a fixed-length byte command, one byte per flag, with
 * cmdSize fixing the buffer length that cmdSerialize fills.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Yields 19, exactly one byte for each of the nineteen flags; it must change whenever a flag is
 * added or removed.
 */
internal fun HLAudioWaveControlEntity.cmdSize(): Int {
    return 20 - 1
}

/**
 * Example: with only enableEffect true, the result is 19 bytes, [1, 0, 0, …, 0].
 */
internal fun HLAudioWaveControlEntity.cmdSerialize(): ByteArray {
    val cmd = ByteBuffer.allocate(cmdSize())
    cmd.order(ByteOrder.LITTLE_ENDIAN).apply {
        // Order matters: bytes follow the constructor's declaration order, and each flag becomes 1
        // when true and 0 when false.
        cmd.put(if (enableEffect) 1.toByte() else 0)
        cmd.put(if (vocal1Eq1) 1.toByte() else 0)
        cmd.put(if (vocal1MtbdCompress) 1.toByte() else 0)
        cmd.put(if (vocal1Compress1) 1.toByte() else 0)
        cmd.put(if (vocal1Compress2) 1.toByte() else 0)
        cmd.put(if (vocal1Eq2) 1.toByte() else 0)
        cmd.put(if (vocal1Desser) 1.toByte() else 0)
        cmd.put(if (vocal2Eq1) 1.toByte() else 0)
        cmd.put(if (vocal2MtbdCompress) 1.toByte() else 0)
        cmd.put(if (vocal2Compress1) 1.toByte() else 0)
        cmd.put(if (vocal2Compress2) 1.toByte() else 0)
        cmd.put(if (vocal2Eq2) 1.toByte() else 0)
        cmd.put(if (vocal2Desser) 1.toByte() else 0)
        cmd.put(if (insEq1) 1.toByte() else 0)
        cmd.put(if (insMtbdCompress) 1.toByte() else 0)
        cmd.put(if (insEq2) 1.toByte() else 0)
        cmd.put(if (insCompress) 1.toByte() else 0)
        cmd.put(if (insSideCompress) 1.toByte() else 0)
        // This nineteenth put fills the buffer exactly; one more put would throw
        // BufferOverflowException.
        cmd.put(if (preBusDesser) 1.toByte() else 0)
    }

    // Returns the whole backing array whatever the buffer position, and little-endian order
    // changes nothing for single-byte puts.
    return cmd.array()
}
