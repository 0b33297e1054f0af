/*
 * Single-field entity carrying a device ID byte, which defaults to 0x05.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetGainLevelEntity(
    var deviceId: Byte = 0x05,
){}
