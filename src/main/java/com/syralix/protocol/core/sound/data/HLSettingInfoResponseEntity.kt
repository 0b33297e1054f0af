/*
 * Five one-byte setting fields of a response, each defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

data class HLSettingInfoResponseEntity(
    var isSuccess: Byte = 0,
    var sampling: Byte = 0,
    var outSound: Byte = 0,
    var micLock: Byte = 0,
    var micAutoExit: Byte = 0
)
