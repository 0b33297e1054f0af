/*
 * Holds three header bytes and a list of per-device handle and MAC entries.
 */
package com.syralix.protocol.core.sound.data

data class HLBtGetCdlEntity(
    var devNum: Byte = 0,
    var start: Byte = 0,
    var count: Int = 0,
    var list: MutableList<HLBtGetDeviceCdlEntity> = mutableListOf(HLBtGetDeviceCdlEntity()),
)
