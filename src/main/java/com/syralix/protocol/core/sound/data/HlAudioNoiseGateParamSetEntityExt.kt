/*
 * Builds the noise gate command bytes: the nested ctrl's own serialized bytes first, then
 * threshold, Attack, Release and floor as little-endian four-byte values.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * [HlAudioNoiseGateParamSetEntity] 序列化字节长度
 *
 * @return [HlAudioNoiseGateParamSetEntity] 序列化字节长度
 */
fun HlAudioNoiseGateParamSetEntity.cmdSize(): Int {
    // The two floats and two ints take four bytes each, which gives the fixed 16 bytes after the
    // ctrl block.
    return this.ctrl.cmdSize() + 16
}

/**
 * [HlAudioNoiseGateParamSetEntity] 序列化
 *
 * @return [HlAudioNoiseGateParamSetEntity] 序列化结果
 */
fun HlAudioNoiseGateParamSetEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(this.cmdSize())
    byteBuffer.put(ctrl.cmdSerialize())
    // The ctrl block is copied as raw bytes, so setting the byte order only after it still affects
    // all four numbers that follow.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(this.threshold)
        .putInt(this.Attack)
        .putInt(this.Release)
        .putFloat(this.floor)

    return byteBuffer.array()
}
