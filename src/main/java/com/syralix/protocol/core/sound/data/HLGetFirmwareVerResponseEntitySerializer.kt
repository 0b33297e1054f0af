/*
 * Rebuilds the firmware version list by decoding exactly nine consecutive items, each advancing by
 * its own cmdSize. It mirrors the nine-slot layout that cmdSerialize writes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetFirmwareVerResponseEntitySerializer {
    /**
     * 反序列化
     *
     * @param bytes ByteArray 字节流
     * @return HLGetFirmwareVerResponseEntity
     */
    fun deserialize(bytes: ByteArray): HLGetFirmwareVerResponseEntity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        val list = mutableListOf<HLFirmwareVerItemEntity>().apply {
            repeat(9) {
                val position = buffer.position()
                // The item decoder gets a copy of every remaining byte, and reading that copy
                // moves the buffer to its end.
                val entity = HLFirmwareVerItemEntitySerializer.deserialize(ByteArray(buffer.remaining()).apply {
                    buffer.get(this)
                })
                this.add(entity)
                // Rewinds to just past the decoded item so the next iteration starts at the
                // following slot.
                buffer.position(position + entity.cmdSize())
            }
        }
        return HLGetFirmwareVerResponseEntity(list)
    }
}
