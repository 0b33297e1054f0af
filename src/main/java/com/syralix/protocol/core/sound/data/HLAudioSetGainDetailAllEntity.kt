/*
 * Four-byte record: a device id that defaults to 0x05, followed by three gear bytes.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioSetGainDetailAllEntity(
    var deviceId : Byte = 0x05,
    var gear1 : Byte = 0x00,
    var gear2 : Byte = 0x00,
    var gear3 : Byte = 0x00
)
