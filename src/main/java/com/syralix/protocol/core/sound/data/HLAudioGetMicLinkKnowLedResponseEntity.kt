/*
 * Holds the one raw byte of a mic pairing-light open-state reply, which defaults to 0.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetMicLinkKnowLedResponseEntity(
    var isOpen: Byte = 0,
)
