/*
 * Data class holding one byte field, isOff, that defaults to 0x00.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetMicLinkKnowLedEntity(
    var isOff : Byte = 0x00
)
