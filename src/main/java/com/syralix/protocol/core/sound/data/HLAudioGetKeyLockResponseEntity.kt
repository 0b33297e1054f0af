/*
 * Holds the one raw byte of a key-lock status reply, which defaults to 0.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetKeyLockResponseEntity(
    var isLock: Byte = 0,
)
