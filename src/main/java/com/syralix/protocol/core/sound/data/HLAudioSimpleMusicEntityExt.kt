/*
 * Packs a music entity into the fixed little-endian byte block used in hardware commands. cmdSize
 * gives the length and cmdSerialize fills a buffer of exactly that length, so both must cover the
 * same fields in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * HL音效配置对象扩展函数
 *
 * 该类通过Kotlin扩展功能补充了[HLAudioSimpleMusicEntity]的功能，主要实现了以下功能：
 * 1. 计算配置对象序列化后的字节数。
 * 2. 将配置对象序列化为字节数组，以便在硬件命令中使用。
 */
internal fun HLAudioSimpleMusicEntity.cmdSize(): Int {
    val trackTypeSize = 4
    val algoChainSize = algoChain.take(2).sumOf { it.cmdSize() }
    val emptyAlgoChainSize =
        (2 - algoChain.size.coerceAtMost(2)) * HLAudioSimpleMusicEntity.HLSimpleVoiceChain().cmdSize()
    val reverbHallValueSize = 4
    val reverbHallEnableSize = 12
    return trackTypeSize + algoChainSize + emptyAlgoChainSize + reverbHallValueSize + reverbHallEnableSize
}

/**
 * HL音效配置对象序列化成字节数组。
 */
internal fun HLAudioSimpleMusicEntity.cmdSerialize(): ByteArray {
    val length = cmdSize()
    val buffer = ByteBuffer.allocate(length)

    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(trackType)

    // 写入处理链（最多取2个）。
    algoChain.take(2).forEach { algoChain ->
        buffer.put(algoChain.cmdSerialize())
    }

    // A list with fewer than two chains is padded with default-constructed chains, so the reverb
    // value always starts at offset 68.
    repeat(2 - algoChain.size.coerceAtMost(2)) {
        buffer.put(HLAudioSimpleMusicEntity.HLSimpleVoiceChain().cmdSerialize())
    }

    buffer.putFloat(reverbHallValue)

    buffer.order(ByteOrder.LITTLE_ENDIAN)

    // 写入混响开关（最多取3个）。
    reverbHallEnable.take(3).forEach { enable ->
        buffer.putInt(enable)
    }

    // Fewer than three flags are padded with zeros, and flags past the third are dropped.
    repeat(3 - reverbHallEnable.size.coerceAtMost(3)) {
        buffer.putInt(0)
    }

    return buffer.array()
}
