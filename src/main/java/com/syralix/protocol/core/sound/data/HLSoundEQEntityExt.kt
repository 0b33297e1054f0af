/*
 * Encodes HLSoundEQEntity as the control block, exactly ten IIR entries and a little-endian
 * outGain float. cmdSize counts that same layout, so cmdSerialize fills its buffer exactly,
 * provided each part's cmdSerialize returns cmdSize bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundEQEntity.cmdSize(): Int {
    var totalSize = ctrlEntity.cmdSize() + 4 // 控制参数 + outGain
    // IIR参数总大小
    val existingIIRSize = eqParams.take(10).sumOf { it.cmdSize() }
    totalSize += existingIIRSize
    // 补全到 10 个
    val remaining = 10 - eqParams.size.coerceAtMost(10)
    repeat(remaining) {
        totalSize += HLSoundIIRParamEntity().cmdSize()
    }
    return totalSize
}

fun HLSoundEQEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.put(ctrlEntity.cmdSerialize())
    eqParams.take(10).forEach { buffer.put(it.cmdSerialize()) }
    // 填充剩下的数据
    val remaining = 10 - eqParams.size.coerceAtMost(10)
    repeat(remaining) {
        buffer.put(HLSoundIIRParamEntity().cmdSerialize())
    }
    // Byte order affects only this float; the earlier array puts copy bytes unchanged.
    buffer.order(ByteOrder.LITTLE_ENDIAN).putFloat(outGain)
    return buffer.array()
}
