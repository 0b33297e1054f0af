/*
 * Holds two raw request bytes, 0x00 and 0xFF by default.
 */
package com.syralix.protocol.core.sound.data

data class HLBtGetCdlRequestEntity(
    var request: MutableList<Byte> = mutableListOf(0, (-1).toByte()),
)
