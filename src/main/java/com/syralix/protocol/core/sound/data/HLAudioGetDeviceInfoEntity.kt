/*
 * Holds a single byte, deviceId, which defaults to zero.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetDeviceInfoEntity(
    var deviceId : Byte = 0
)
