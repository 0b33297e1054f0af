/*
 * Holds one device id byte, zero unless set, sent as a one-byte payload.
 */
package com.syralix.protocol.core.sound.data

data class HLStatusVersionEntity(var deviceId: Byte = 0x00)
