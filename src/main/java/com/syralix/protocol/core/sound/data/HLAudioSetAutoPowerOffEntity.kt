/*
 * Data class holding a single byte field, isOpen, defaulting to 0x00.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetAutoPowerOffEntity(
    var isOpen : Byte = 0x00
)
