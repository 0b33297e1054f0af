/*
 * Mutable holder for a one-byte device index, defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

data class HLRfSetRxMasterEntity(
    var deviceIndex: Byte = 0
)
