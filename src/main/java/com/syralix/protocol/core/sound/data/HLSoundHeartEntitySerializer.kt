/*
 * Decodes a fixed 31-byte record into an HLSoundHeartEntity, reading one byte per field from the
 * start of the array. Byte fields are widened to Int with sign extension, and flag fields become
 * Boolean by comparing with 1. The single method keeps no state between calls and needs no setup.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundHeartEntitySerializer {

    // Fields are read in wire order, one byte each; flags are true when the byte equals 1.
    fun deserialize(bytes: ByteArray): HLSoundHeartEntity {
        val buffer = ByteBuffer.wrap(bytes)
        // Byte order has no effect on the single-byte reads below.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Reading starts at offset 0; an array shorter than 31 bytes throws
        // BufferUnderflowException partway through, and bytes past the 31st are ignored.
        val earAmbientGain = buffer.get()
        val earAmbientVoice = buffer.get()
        val earAmbientVoiceEQ = buffer.get()
        val earAmbientVoiceLevel = buffer.get()
        // A byte of 2 or 0xFF therefore yields false here.
        val earQccMode = buffer.get() == 1.toByte()
        val earPt10MaxSpl = buffer.get() == 1.toByte()
        val earPt10AmbientGain = buffer.get() == 1.toByte()
        val earPt10AmbientVolumeLimit = buffer.get() == 1.toByte()
        val earPt10Eq = buffer.get()
        val earPt10VolumeDetect = buffer.get()
        val earPt10NcMax = buffer.get() == 1.toByte()
        val earPt10TwsDetection = buffer.get() == 1.toByte()
        val earPt10AllowHeadAhead = buffer.get() == 1.toByte()
        val earKcVoiceMax = buffer.get() == 1.toByte()
        val earKcVoiceLpf = buffer.get()
        val earKcVoiceAgc = buffer.get()
        val earKcVoiceNs = buffer.get() == 1.toByte()
        val earKcVoiceEq = buffer.get()
        val earDrcDuckEnable = buffer.get() == 1.toByte()
        val earDrcDuckMode = buffer.get()
        val earPt10Gain = buffer.get()
        val earDrcGain = buffer.get()
        val earEqDrcGainMode = buffer.get()
        val earEqDrcEn = buffer.get() == 1.toByte()
        val earFftOffset = buffer.get()
        val earEnTunnelEnable = buffer.get() == 1.toByte()
        val earEqGainMode = buffer.get()
        val earHsGainMode = buffer.get()
        val earHsPt10Max = buffer.get()
        val earWsAeMode = buffer.get() == 1.toByte()
        val earEnXlHFilterEnable = buffer.get() == 1.toByte()
        // Arguments are passed positionally, so this list must stay in the same order as the
        // HLSoundHeartEntity constructor parameters; toInt sign-extends, so a raw byte 0xF0
        // becomes -16, not 240.
        return HLSoundHeartEntity(
            earAmbientGain.toInt(),
            earAmbientVoice.toInt(),
            earAmbientVoiceEQ.toInt(),
            earAmbientVoiceLevel.toInt(),
            earQccMode,
            earPt10MaxSpl,
            earPt10AmbientGain,
            earPt10AmbientVolumeLimit,
            earPt10Eq.toInt(),
            earPt10VolumeDetect.toInt(),
            earPt10NcMax,
            earPt10TwsDetection,
            earPt10AllowHeadAhead,
            earKcVoiceMax,
            earKcVoiceLpf.toInt(),
            earKcVoiceAgc.toInt(),
            earKcVoiceNs,
            earKcVoiceEq.toInt(),
            earDrcDuckEnable,
            earDrcDuckMode.toInt(),
            earPt10Gain.toInt(),
            earDrcGain.toInt(),
            earEqDrcGainMode.toInt(),
            earEqDrcEn,
            earFftOffset.toInt(),
            earEnTunnelEnable,
            earEqGainMode.toInt(),
            earHsGainMode.toInt(),
            earHsPt10Max.toInt(),
            earWsAeMode,
            earEnXlHFilterEnable
        )
    }
}
