/*
 * Holds one byte, isLock, defaulting to zero, which is sent as a one-byte payload.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetKeyLockEntity(
    var isLock: Byte = 0
)
