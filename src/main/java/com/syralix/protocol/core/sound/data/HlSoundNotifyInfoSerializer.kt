/*
 * Decodes a little-endian byte array whose first byte gives the count of NotifyCmdInfo records
 * that follow. Each record is decoded by HlSoundNotifyInfoNotifyCmdInfoSerializer, and the buffer
 * then moves ahead by that record's cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 反序列化
 */
object HlSoundNotifyInfoSerializer {
    fun deserialize(bytes: ByteArray): HlSoundNotifyInfo {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // A signed byte, so a count of 0x80 or more reads as negative, the loop runs zero times
        // and cmdNum is stored as negative.
        val cmdNum = buffer.get()
        val notifyCmdInfos = mutableListOf<HlSoundNotifyInfo.NotifyCmdInfo>()
        for (i in 0 until cmdNum) {
            val position = buffer.position()
            // Copying every remaining byte hands the record decoder an array that starts at the
            // current record. Because this read consumes the rest of the buffer, the position is
            // restored afterwards to the saved offset plus 4. For example, with a count of 2 the
            // records start at offsets 1 and 5.
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)
            val info = HlSoundNotifyInfoNotifyCmdInfoSerializer.deserialize(remainingBytes)
            notifyCmdInfos += info
            buffer.position(position + info.cmdSize())
        }
        return HlSoundNotifyInfo(
            cmdNum = cmdNum.toInt(),
            notifyCmdInfo = notifyCmdInfos.toList()
        )

    }

}
