/*
 * Reads five ratio floats, then five attack floats, then a release Int, all little-endian, for 44
 * bytes in total. The caller passes the rest of a larger buffer, so later bytes are simply not
 * read.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceMusicEntityHlNoviceCompressRangeSerializer {
    fun deserialize(bytes: ByteArray): HLAudioNoviceMusicEntity.HlNoviceCompressRange {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val ratio = mutableListOf<Float>()
        val attack = mutableListOf<Float>()
        repeat(5) {
            ratio.add(buf.float)
        }
        repeat(5) {
            attack.add(buf.float)
        }
        val release = buf.int

        return HLAudioNoviceMusicEntity.HlNoviceCompressRange(
            ratio = ratio,
            attack = attack,
            release = release
        )
    }
}
