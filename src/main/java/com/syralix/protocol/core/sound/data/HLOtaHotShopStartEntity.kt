/*
 * Holds a firmware size and version numbers for an eight-byte start frame.
 */
package com.syralix.protocol.core.sound.data

data class HLOtaHotShopStartEntity(
    var firmwareSize: Int = 0,
    var version: List<Int> = ArrayList()
)
