/*
 * Holds one device entry: a 16-bit handle and MAC values.
 */
package com.syralix.protocol.core.sound.data

data class HLBtGetDeviceCdlEntity(
    var hdl: Short = 0,
    var mac: List<Int> = listOf(),
)
