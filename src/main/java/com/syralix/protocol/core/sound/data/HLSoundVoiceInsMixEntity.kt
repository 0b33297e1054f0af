/*
 * Holds three mix on/off flags, all off by default, with a Moshi-generated adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundVoiceInsMixEntity(
    var voice1MixSwitch: Boolean = false,
    var voice2MixSwitch: Boolean = false,
    var insMixSwitch: Boolean = false,
)
