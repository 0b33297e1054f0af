/*
 * Reads four consecutive bytes as the device ID and then firstGear, secondGear and threeGear, in
 * the same order that cmdSerialize writes them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetGainLevelResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetGainLevelResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        // Byte order does not matter here because only single bytes are read. Input under 4 bytes
        // throws BufferUnderflowException, and extra bytes are ignored.
        return buffer.order(ByteOrder.LITTLE_ENDIAN).run {
            // 反序列化 deviceId (1字节)
            val deviceId = get()
            // 反序列化 firstGear (1字节)
            val firstGear = get()
            // 反序列化 secondGear (1字节)
            val secondGear = get()
            // 反序列化 threeGear (1字节)
            val threeGear = get()
            // 返回反序列化的对象
            HLAudioGetGainLevelResponseEntity(deviceId, firstGear, secondGear, threeGear)
        }
    }
}
