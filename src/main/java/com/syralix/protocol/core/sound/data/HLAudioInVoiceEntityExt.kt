package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 通道音量，静音，单独等信息
 */
fun HLAudioInVoiceEntity.cmdSerialize(): ByteArray {
    // Layout is trackVol, then trackMute, then trackSolo, five bytes each, fifteen in total.
    var buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    
    // Serialize trackVol (5 bytes)
    trackVol.take(5).forEach { value ->
        buffer.put(value.toByte())
    }
    // Fill remaining with zeros if list is smaller
    val volPadding = 5 - trackVol.size.coerceAtMost(5)
    // Short lists are padded with zeros, so a two-item trackVol gives its two bytes then three
    // zeros, and entries past five are dropped.
    repeat(volPadding) {
        buffer.put(0)
    }
    
    // Serialize trackMute (5 bytes)
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // toByte keeps only the low eight bits, so 300 is written as 44.
    trackMute.take(5).forEach { value ->
        buffer.put(value.toByte())
    }
    // Fill remaining with zeros if list is smaller
    val mutePadding = 5 - trackMute.size.coerceAtMost(5)
    repeat(mutePadding) {
        buffer.put(0)
    }
    
    // Serialize trackSolo (5 bytes)
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    trackSolo.take(5).forEach { value ->
        buffer.put(value.toByte())
    }
    // Fill remaining with zeros if list is smaller
    val soloPadding = 5 - trackSolo.size.coerceAtMost(5)
    repeat(soloPadding) {
        buffer.put(0)
    }
    
    // The buffer is always full here, because each list contributes exactly five bytes.
    return buffer.array()
}


fun HLAudioInVoiceEntity.cmdSize(): Int {
    // Three lists of five one-byte values each
    return 15
}
