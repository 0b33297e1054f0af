/*
 * Decodes one HLSimpleVoiceChain from little-endian bytes as four Float/Int pairs in declaration
 * order, 32 bytes in all.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioSimpleMusicEntityHLSimpleVoiceChainSerializer {
    fun deserialize(bytes: ByteArray): HLAudioSimpleMusicEntity.HLSimpleVoiceChain {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).run {
            // Named arguments run in the order written, so the reads follow the byte layout; under
            // 32 bytes throws BufferUnderflowException.
            HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                compressThresholdDb = float,
                compressEnable = int,
                lowFilterGain = float,
                lowFilterEnable = int,
                midFilterGain = float,
                midFilterEnable = int,
                highFilterGain = float,
                highFilterEnable = int,
            )
        }
    }
}
