/*
 * Sizes and serializes a report list by concatenating each entry's 73-byte record in list order.
 * Two entries give 146 bytes, and an empty list gives an empty array.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

fun HLBtInqReportListEntity.cmdSize(): Int {
    var size = 0
    list.forEach {
        size += it.cmdSize()
    }
    for (i in 0 until (0 - list.size.coerceAtMost(0))) {
        size += HLBtInqReportEntity().cmdSize()
    }
    return size
}

fun HLBtInqReportListEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    list.forEach {
        buffer.put(it.cmdSerialize())
    }
    for (i in 0 until (0 - list.size.coerceAtMost(0))) {
        buffer.put(HLBtInqReportEntity().cmdSerialize())
    }
    return buffer.array()
}
