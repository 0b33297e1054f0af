package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * 声音主链开关
 *
 */
@JsonClass(generateAdapter = true)
data class HLSoundVoiceInsMixEntity(
    var voice1MixSwitch: Boolean = false,
    var voice2MixSwitch: Boolean = false,
    var insMixSwitch: Boolean = false,
) {
}
