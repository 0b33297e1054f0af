/*
 * Holds one device entry's hdl, mac bytes, nameLen and btName values.
 */
package com.syralix.protocol.core.sound.data

data class HLBtGetDevicePdlEntity(
    var hdl: Short = 0,
    var mac: List<Int> = emptyList(),
    var nameLen: Byte = 0,
    var btName: String = "")
