/*
 * Rebuilds a ChainNode from a little-endian byte array by reading its scalar fields in declaration
 * order. The nested EQ and compressor blocks go to their own deserializers. Each nested call gets
 * a copy of everything left in the buffer, and the outer buffer is then moved just past that block
 * using cmdSize().
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceMusicEntityChainNodeSerializer {
    fun deserialize(bytes: ByteArray): HLAudioNoviceMusicEntity.ChainNode {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val eqId = buf.int
        val eqEnable = buf.int
        val eqValue = buf.float
        val noviceEqRange: MutableList<HLAudioNoviceMusicEntity.EQConfigNovice> = mutableListOf()

        // Copying the remainder moves the position to the end of the buffer. The reset to position
        // + cmdSize() lets the next entry and the compressor fields be read; without it, getInt
        // would throw BufferUnderflowException.
        repeat(8) {
            // nested struct is parsed from the rest of the buffer, then only its own size is skipped
            val position = buf.position()
            ByteArray(buf.remaining()).also { buf.get(it) }.let {
                val data = HLAudioNoviceMusicEntityEQConfigNoviceSerializer.deserialize(bytes = it)
                noviceEqRange.add(data)
                buf.position(position + data.cmdSize())
            }
        }
        val compressId = buf.int
        val compressEnable = buf.int
        val compressValue1 = buf.int
        val compressValue2 = buf.float
        // The compressor block follows the same copy-then-reposition pattern; its deserializer
        // reads 44 bytes.
        val compressPosition = buf.position()
        val hlNoviceCompressRange =
            ByteArray(buf.remaining()).also { buf.get(it) }.let {
                HLAudioNoviceMusicEntityHlNoviceCompressRangeSerializer.deserialize(bytes = it).also { data ->
                    buf.position(compressPosition + data.cmdSize())
                }
            }
        // Input that is too short throws BufferUnderflowException here or earlier, and trailing
        // bytes are left unread.
        val deesserEnable = buf.int
        val deesserValue = buf.float
        val deesserGain = buf.float

        return HLAudioNoviceMusicEntity.ChainNode(
            eqId = eqId,
            eqEnable = eqEnable,
            eqValue = eqValue,
            noviceEqRange = noviceEqRange,
            compressId = compressId,
            compressEnable = compressEnable,
            compressValue1 = compressValue1,
            compressValue2 = compressValue2,
            hlNoviceCompressRange = hlNoviceCompressRange,
            deesserEnable = deesserEnable,
            deesserValue = deesserValue,
            deesserGain = deesserGain
        )
    }
}
