/*
 * Reads the little-endian block that cmdSerialize writes back into a music entity: a track type,
 * exactly two voice chains, a reverb float and exactly three flags, in that order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * HL 音效仿真音乐实体序列化器
 *
 * 该类用于将 ByteArray 数据反序列化为 [HLAudioSimpleMusicEntity] 对象。
 *
 * **功能**：
 * - 将字节数组转换为 [HLAudioSimpleMusicEntity] 对象。
 *
 * @see HLAudioSimpleMusicEntity
 */
object HLAudioSimpleMusicEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioSimpleMusicEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val trackType = buffer.int

        val algoChain = mutableListOf<HLAudioSimpleMusicEntity.HLSimpleVoiceChain>()
        repeat(2) {
            val startPos = buffer.position()
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)

            val simpleVoice = HLAudioSimpleMusicEntityHLSimpleVoiceChainSerializer.deserialize(remainingBytes)
            algoChain.add(simpleVoice)
            // Each chain is handed every remaining byte, and reading them moves the position to
            // the end. The position is therefore reset to the chain's start plus its fixed 32
            // bytes, which puts the chains at offsets 4 and 36.
            buffer.position(startPos + simpleVoice.cmdSize())
        }

        // Offset 68; the flags follow at 72, 76 and 80, and any bytes past 84 are ignored. Input
        // that is too short makes these reads throw BufferUnderflowException.
        val reverbHallValue = buffer.float

        val reverbHallEnable = mutableListOf<Int>()
        repeat(3) {
            reverbHallEnable.add(buffer.int)
        }

        return HLAudioSimpleMusicEntity(
            trackType,
            algoChain,
            reverbHallValue,
            reverbHallEnable
        )
    }
}
