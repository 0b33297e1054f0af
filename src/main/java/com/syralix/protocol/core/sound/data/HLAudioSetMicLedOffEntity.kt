/*
 * Single-byte record, isOff, defaulting to 0x00, which is serialized as a one-byte payload.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetMicLedOffEntity(
    var isOff : Byte = 0x00
)
