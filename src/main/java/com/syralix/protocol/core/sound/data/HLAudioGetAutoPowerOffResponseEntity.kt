/*
 * Holds a single byte, isOpen, which defaults to zero.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetAutoPowerOffResponseEntity(
    var isOpen : Byte = 0
)
