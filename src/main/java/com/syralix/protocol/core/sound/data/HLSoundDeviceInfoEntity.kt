/*
 * Holds an integer device type plus the sn, swVersion and hwVersion strings, each defaulted.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundDeviceInfoEntity(
    var deviceType: Int = 0,
    var sn: String = "",
    var swVersion: String = "",
    var hwVersion: String = "",
)
