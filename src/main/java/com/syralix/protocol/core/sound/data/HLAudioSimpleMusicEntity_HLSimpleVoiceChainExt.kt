/*
 * Encodes one voice chain as a fixed block of little-endian bytes for hardware commands. cmdSize
 * fixes the length and cmdSerialize writes the fields into a buffer of exactly that size, so the
 * two must change together.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * HL音效配置对象扩展函数
 *
 * 该类通过Kotlin扩展功能补充了[HLAudioSimpleMusicEntity.HLSimpleVoiceChain]的功能，主要实现了以下功能：
 * 1. 计算配置对象序列化后的字节数。
 * 2. 将配置对象序列化为字节数组，以便在硬件命令中使用。
 */
internal fun HLAudioSimpleMusicEntity.HLSimpleVoiceChain.cmdSize(): Int {
    val compressThresholdDbSize = 4
    val compressEnableSize = 4
    val lowFilterGainSize = 4
    val lowFilterEnableSize = 4
    val midFilterGainSize = 4
    val midFilterEnableSize = 4
    val highFilterGainSize = 4
    val highFilterEnableSize = 4
    // The size never depends on field values: eight 4-byte fields make 32 bytes, which the parent
    // entity's size and reader rely on.
    return compressThresholdDbSize + compressEnableSize + lowFilterGainSize + lowFilterEnableSize +
        midFilterGainSize + midFilterEnableSize + highFilterGainSize + highFilterEnableSize
}

/**
 * HL音效配置对象序列化成字节数组。
 */
internal fun HLAudioSimpleMusicEntity.HLSimpleVoiceChain.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // Gain floats and enable ints alternate at offsets 0, 4 and so on up to 28, and the buffer
    // ends exactly full.
    return buffer
        .order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(compressThresholdDb)
        .putInt(compressEnable)
        .putFloat(lowFilterGain)
        .putInt(lowFilterEnable)
        .putFloat(midFilterGain)
        .putInt(midFilterEnable)
        .putFloat(highFilterGain)
        .putInt(highFilterEnable)
        .array()
}
