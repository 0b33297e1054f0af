/*
 * Decodes exactly six HlAgreeToneFileAppEntity records in sequence from little-endian bytes,
 * matching the six slots that cmdSerialize writes. Padding records come back as ordinary list
 * entries.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 反序列化
 */
object HlToneFileStateResponseSerializer {
    fun deserialize(bytes: ByteArray): HlToneFileStateResponse {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val toneFileInfos = mutableListOf<HlAgreeToneFileAppEntity>()

        // The loop always runs six times whatever the input length is, so the result always holds
        // six entries.
        for (i in 0..5) {
            val position = buffer.position()
            // Each record's decoder gets a copy of every byte that remains. The position is then
            // reset to where this record began plus the record's cmdSize, because the copy
            // consumed the rest of the buffer.
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)

            val info = HlAgreeToneFileAppEntitySerializer.deserialize(remainingBytes)
            toneFileInfos += info
            buffer.position(position + info.cmdSize())
        }

        return HlToneFileStateResponse(
            toneFileInfos = toneFileInfos.toList(),
        )
    }
}
