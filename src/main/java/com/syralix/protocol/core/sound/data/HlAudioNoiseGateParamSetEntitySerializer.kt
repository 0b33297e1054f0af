/*
 * Rebuilds a noise gate parameter set from its command bytes by first parsing the nested ctrl
 * block, then reading the four little-endian numbers that follow it.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlAudioNoiseGateParamSetEntitySerializer {
    /**
     * [HlAudioNoiseGateParamSetEntity] 反序列化
     */
    fun deserialize(bytes: ByteArray): HlAudioNoiseGateParamSetEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // The ctrl parser gets every byte from the current position to the end, and the offset
        // then moves by ctrl.cmdSize(), so that size must equal the bytes the ctrl parser actually
        // consumes.
        val ctrl = HLSoundParamEntitySerializer.deserialize(bytes.copyOfRange(byteBuffer.position(), bytes.size))
        byteBuffer.position(byteBuffer.position() + ctrl.cmdSize())
        // Named arguments are evaluated in written order, so these four reads run threshold,
        // Attack, Release, floor, matching the byte layout.
        return HlAudioNoiseGateParamSetEntity(
            ctrl = ctrl,
            threshold = byteBuffer.float,
            Attack = byteBuffer.int,
            Release = byteBuffer.int,
            floor = byteBuffer.float,
        )
    }
}
