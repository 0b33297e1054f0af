/*
 * Holds four mutable on/off switches, all true by default, and asks Moshi to generate its JSON
 * adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSwitchSoundSpaceEntity(
    var reverbSwitch: Boolean = true,
    var datverbSwitch: Boolean = true,
    var delaySwitch: Boolean = true,
    var roomSwitch: Boolean = true
)
