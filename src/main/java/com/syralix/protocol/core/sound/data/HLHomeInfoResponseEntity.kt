/*
 * Four raw home-info response status bytes, each defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

data class HLHomeInfoResponseEntity(
    var isSuccess: Byte = 0,
    var mixSound: Byte = 0,
    var micLight: Byte = 0,
    var micColorKnow: Byte = 0,
)
