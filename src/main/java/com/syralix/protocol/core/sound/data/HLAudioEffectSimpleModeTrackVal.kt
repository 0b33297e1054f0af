/*
 * Holds three equalizer gain floats and a slider position. Moshi gets a generated adapter, and the
 * slider defaults to 0.5.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLAudioEffectSimpleModeTrackVal(
    var eq2LowBaseGain : Float = 0f,
    var eq2MidBaseGain : Float = 0f,
    var eq2HighBaseGain : Float = 0f,
    var sliderPosition : Float = 0.5f
)
