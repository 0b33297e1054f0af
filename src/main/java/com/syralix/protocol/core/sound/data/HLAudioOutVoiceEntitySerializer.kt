/*
 * Rebuilds an HLAudioOutVoiceEntity from the 6-byte layout that cmdSerialize writes, reading one
 * byte per field in the same order and widening each to Int.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioOutVoiceEntitySerializer {

    /**
     * 将字节数组反序列化为 HLAudioOutVoiceEntity 对象
     */
    fun deserialize(bytes: ByteArray): HLAudioOutVoiceEntity {
        // The input must hold at least 6 bytes, or get throws BufferUnderflowException, and bytes
        // past the sixth are ignored.
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        // 按序列化顺序读取字段
        val owsVol = buffer.get()
        val owsMute = buffer.get()
        val conn35OutVol = buffer.get()
        val conn35OutMute = buffer.get()
        val uacUpstreamVol = buffer.get()
        val uacUpstreamMute = buffer.get()

        // 构建 HLAudioOutVoiceEntity 对象
        return HLAudioOutVoiceEntity().apply {
            // Bytes are signed, so a stored 0xFF comes back as -1, not 255.
            this.owsVol = owsVol.toInt()
            this.owsMute = owsMute.toInt()
            this.conn35OutVol = conn35OutVol.toInt()
            this.conn35OutMute = conn35OutMute.toInt()
            this.uacUpstreamVol = uacUpstreamVol.toInt()
            this.uacUpstreamMute = uacUpstreamMute.toInt()
        }
    }
}
