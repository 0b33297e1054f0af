/*
 * Pairs an id with a list of version numbers, empty by default.
 */
package com.syralix.protocol.core.sound.data

data class HLFirmwareVerItemEntity(
    var id: Int = 0,
    var version: MutableList<Int> = mutableListOf()
)
