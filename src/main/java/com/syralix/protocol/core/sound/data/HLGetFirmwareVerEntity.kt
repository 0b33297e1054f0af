/*
 * Holds a single device mode byte, zero by default.
 */
package com.syralix.protocol.core.sound.data

data class HLGetFirmwareVerEntity(
    var deviceMode: Byte = 0
)
