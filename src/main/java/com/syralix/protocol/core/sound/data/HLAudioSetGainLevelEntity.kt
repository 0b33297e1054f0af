/*
 * Three-byte record: a device id that defaults to 0x05, a gear and num.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetGainLevelEntity(
    var deviceId : Byte = 0x05,
    var gear : Byte = 0x00,
    var num : Byte = 0x00
)
