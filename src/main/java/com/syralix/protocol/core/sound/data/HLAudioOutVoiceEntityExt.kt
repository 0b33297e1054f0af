/*
 * Packs the six volume and mute fields into a 6-byte array, one byte each, in the order
 * HLAudioOutVoiceEntitySerializer reads them back.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioOutVoiceEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // toByte keeps only the low 8 bits, so 300 becomes 44.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(owsVol.toByte()) // 耳机音量
        .put(owsMute.toByte()) // 耳机静音
        .put(conn35OutVol.toByte()) // 3.5mm音量
        .put(conn35OutMute.toByte()) // 3.5mm静音
        .put(uacUpstreamVol.toByte()) // uac音量
        .put(uacUpstreamMute.toByte()) // uac静音
    return buffer.array()
}

fun HLAudioOutVoiceEntity.cmdSize(): Int{
    return (Byte.SIZE_BYTES * 6) // 6个字段，每个1个字节
}
