/*
 * Holds six on/off switches that all default to true, so Moshi's generated adapter can fill in any
 * switch missing from JSON.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSwitchSoundMusicalEntity(
    var eq1Switch: Boolean = true,
    var mtbdCompressSwitch: Boolean = true,
    var eq2Switch: Boolean = true,
    var compressSwitch: Boolean = true,
    var sideCompressSwitch: Boolean = true,
    var limiterSwitch: Boolean = true
)
