/*
 * Holds a device ID, defaulting to 0x05, plus three one-byte gear values.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetGainLevelResponseEntity(
    var deviceId: Byte = 0x05,
    var firstGear: Byte = 0x00,
    var secondGear: Byte = 0x00,
    var threeGear: Byte = 0x00,
){}
