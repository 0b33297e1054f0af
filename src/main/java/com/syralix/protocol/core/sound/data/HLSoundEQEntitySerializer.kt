/*
 * Decodes HLSoundEQEntity in the layout cmdSerialize writes: control block, ten IIR entries, then
 * a little-endian outGain. Each block is parsed from a copy of all remaining bytes. Copying moves
 * the position to the end, so it is then reset to start plus that block's cmdSize().
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundEQEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSoundEQEntity {
        val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var startPosition = byteBuffer.position()
        var remainingArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(remainingArray)
        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(remainingArray)
        byteBuffer.position(startPosition + ctrlEntity.cmdSize())
        val eqParams: MutableList<HLSoundIIRParamEntity> = mutableListOf()
        // Exactly ten entries are always read, so the result has ten eqParams whatever the input
        // length. Short input makes position() or a read throw.
        for (i in 0 until 10) {
            startPosition = byteBuffer.position()
            remainingArray = ByteArray(byteBuffer.remaining())
            byteBuffer.get(remainingArray)
            val eqParam = HLSoundIIRParamEntitySerializer.deserialize(remainingArray)
            eqParams.add(eqParam)
            byteBuffer.position(startPosition + eqParam.cmdSize())
        }
        val outGain = byteBuffer.float
        return HLSoundEQEntity(ctrlEntity, eqParams, outGain)
    }
}
