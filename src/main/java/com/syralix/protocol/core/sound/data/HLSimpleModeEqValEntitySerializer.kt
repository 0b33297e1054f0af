/*
 * Decodes an HLSimpleModeEqValEntity from little-endian bytes as exactly three TrackEqVal blocks
 * read back to back, whatever the array length.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity.TrackEqVal
import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSimpleModeEqValEntitySerializer {

    // 目前限定3轨

    fun deserialize(bytes: ByteArray): HLSimpleModeEqValEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // Deserialize track values
        val trackVal = mutableListOf<TrackEqVal>()
        repeat(3) { // 这里假设轨迹的最大数量为3
            // Each pass copies every remaining byte into a new array for the track decoder. It
            // then sets the position to the start of this pass plus that track's cmdSize, so the
            // next pass begins at the following block.
            val currentPosition = byteBuffer.position()
            val remaining = ByteArray(byteBuffer.remaining())
            byteBuffer.get(remaining)
            val track = HLSimpleModeEqValEntityTrackEqValSerializer.deserialize(remaining)
            trackVal.add(track)
            byteBuffer.position(currentPosition + track.cmdSize())
        }

        return HLSimpleModeEqValEntity(
            trackVal
        )
    }
}
