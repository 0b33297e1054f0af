/*
 * Packs a monitor-effect configuration into a fixed 152-byte command payload. Ten groups are
 * written in a fixed order. Each group is a 4-byte little-endian on/off integer followed by
 * exactly 10 one-byte monitor flags, so group n starts at offset 14·n. Three 4-byte de-esser
 * switches follow at offsets 140, 144 and 148.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 发送监听效果给设备的cmd包长度
 * 10 组 (4 字节开关 + 10 字节监听) + 3 个 4 字节的去齿音开关
 * */
fun HLMonitorEffectConfigEntity.cmdSize(): Int = 152

/**
 * Fields are written strictly in sequence, so reordering or resizing any block shifts every later
 * offset.
 */
fun HLMonitorEffectConfigEntity.cmdSerialize(): ByteArray{

    // The buffer is sized by cmdSize(), which the ten 14-byte groups plus 12 de-esser bytes fill
    // exactly, so a layout change needs cmdSize updated too.
    val buffer: ByteBuffer = ByteBuffer.allocate(cmdSize())

    // 处理 eq1Vc1
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(if (this.eq1Vc1) 1 else 0)
    // 设置为小端
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // Once set, little-endian order holds for every later putInt on this buffer, so a true switch
    // becomes the bytes 01 00 00 00. take(10) keeps only the first 10 flags of a longer list.
    eq1Vc1Monitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    // 如果长度不足 10 字节，填充剩余部分
    val eq1Vc1Remaining = 10 - eq1Vc1Monitor.size.coerceAtMost(10)
    // This pads to exactly 10 flag bytes. A 3-element list gets 7 zero bytes, while a list of 10
    // or more gets none because coerceAtMost caps the size at 10.
    repeat(eq1Vc1Remaining) { buffer.put(0) }

    // 处理 eq2Vc1
    buffer.putInt(if (this.eq2Vc1) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eq2Vc1Monitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    // The same truncate-and-pad rule keeps this group at 14 bytes, starting at offset 14.
    val eq2Vc1Remaining = 10 - eq2Vc1Monitor.size.coerceAtMost(10)
    repeat(eq2Vc1Remaining) { buffer.put(0) }

    // 处理 eq1Vc2
    buffer.putInt(if (this.eq1Vc2) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eq1Vc2Monitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val eq1Vc2Remaining = 10 - eq1Vc2Monitor.size.coerceAtMost(10)
    repeat(eq1Vc2Remaining) { buffer.put(0) }

    // 处理 eq2Vc2
    buffer.putInt(if (this.eq2Vc2) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eq2Vc2Monitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val eq2Vc2Remaining = 10 - eq2Vc2Monitor.size.coerceAtMost(10)
    repeat(eq2Vc2Remaining) { buffer.put(0) }

    // 处理 eqIns1
    buffer.putInt(if (this.eqIns1) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eqIns1Monitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val eqIns1Remaining = 10 - eqIns1Monitor.size.coerceAtMost(10)
    repeat(eqIns1Remaining) { buffer.put(0) }

    // 处理 eqIns2
    buffer.putInt(if (this.eqIns2) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eqIns2Monitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val eqIns2Remaining = 10 - eqIns2Monitor.size.coerceAtMost(10)
    repeat(eqIns2Remaining) { buffer.put(0) }

    // 处理 eqPreBus
    buffer.putInt(if (this.eqPreBus) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eqPreBusMonitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val eqPreBusRemaining = 10 - eqPreBusMonitor.size.coerceAtMost(10)
    repeat(eqPreBusRemaining) { buffer.put(0) }

    // 处理 eqBus
    buffer.putInt(if (this.eqBus) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    eqBusMonitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val eqBusRemaining = 10 - eqBusMonitor.size.coerceAtMost(10)
    repeat(eqBusRemaining) { buffer.put(0) }

    // 处理 msEqMiddle
    buffer.putInt(if (this.msEqMiddle) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    msEqMiddleMonitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val msEqMiddleRemaining = 10 - msEqMiddleMonitor.size.coerceAtMost(10)
    repeat(msEqMiddleRemaining) { buffer.put(0) }

    // 处理 msEqSide
    buffer.putInt(if (this.msEqSide) 1 else 0)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // The last group begins at offset 126 (9 × 14), leaving bytes 140 to 151 for the de-esser
    // switches.
    msEqSideMonitor.take(10).forEach { buffer.put(if (it) 1 else 0) }
    val msEqSideRemaining = 10 - msEqSideMonitor.size.coerceAtMost(10)
    repeat(msEqSideRemaining) { buffer.put(0) }

    // 处理 deEsserVocal1, deEsserVocal2, deEsserPreBus（各 4 字节，无监听列表）
    buffer
        .putInt(if (this.deEsserVocal1) 1 else 0)
        .putInt(if (this.deEsserVocal2) 1 else 0)
        .putInt(if (this.deEsserPreBus) 1 else 0)

    // This returns the whole backing array, and all 152 bytes have been written by this point.
    return buffer.array()
}
