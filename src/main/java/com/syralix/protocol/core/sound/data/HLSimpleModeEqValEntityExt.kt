/*
 * Sizes and encodes an HLSimpleModeEqValEntity as exactly three TrackEqVal blocks. It uses the
 * first three tracks, drops any extras, and pads with default TrackEqVal values. cmdSerialize
 * sizes its buffer with cmdSize, so both functions must keep the same take-and-pad rule.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity.TrackEqVal
import java.nio.ByteBuffer

/**
 * 目前支持设置3组eq
 */
fun HLSimpleModeEqValEntity.cmdSize(): Int {
    var size = 0

    // 找小的，取最大值是3组
    val size1 = 3
    val size2 = trackVal.size
    // For example, five tracks give maxSize 3 and no padding, while one track gives maxSize 1 and
    // two default blocks.
    val maxSize = if(size2 < size1) size2 else size1

    trackVal.take(maxSize).forEach { size += it.cmdSize() }
    // 如果没有3组，剩余补全
    val padSize = 3 - maxSize
    repeat(padSize) { size += TrackEqVal().cmdSize() }

    return size
}
fun HLSimpleModeEqValEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())

    // 找小的，取最大值是3组
    val size1 = 3
    val size2 = trackVal.size
    val maxSize = if(size2 < size1) size2 else size1

    trackVal.take(maxSize).forEach { byteBuffer.put(it.cmdSerialize()) }
    // 如果没有3组，剩余补全
    val padSize = 3 - maxSize
    repeat(padSize) { byteBuffer.put(TrackEqVal().cmdSerialize()) }

    return byteBuffer.array()
}
