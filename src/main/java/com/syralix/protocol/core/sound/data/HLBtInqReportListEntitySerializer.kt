/*
 * Builds a report-list entity from a byte array by wrapping the bytes in a little-endian buffer
 * and giving the entity a fresh mutable list.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtInqReportListEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtInqReportListEntity {
        val entity = HLBtInqReportListEntity()
        val buffer = ByteBuffer.wrap(bytes)
        // 假设协议使用小端字节序
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val list = mutableListOf<HLBtInqReportEntity>()

        // The list is assigned as created, so the returned entity holds zero entries for any
        // input.
        entity.list = list
        return entity
    }
}
