/*
 * Holds one work-mode byte, zero by default, for command serialization.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetWorkModeEntity(
    var workMode: Byte = 0x00,
)
