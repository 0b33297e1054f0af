/*
 * Holds firmware size, package size and checksum for a twelve-byte start frame.
 */
package com.syralix.protocol.core.sound.data

class HLOtaTranStartEntity(
    var firmwareSize: Int = 0,
    var packageSize: Int = 0,
    var firmwareCrc: Int = 0,
)
