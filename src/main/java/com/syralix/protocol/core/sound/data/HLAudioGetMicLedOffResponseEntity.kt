/*
 * Holds the one raw byte of a mic LED off-state reply, which defaults to 0.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetMicLedOffResponseEntity(
    var isOff: Byte = 0,
)
