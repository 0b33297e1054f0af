/*
 * Holds EQ settings for a list of tracks, three by default. Each track has a low, mid and high
 * gain and a slider position that defaults to 0.5, and both classes are marked for Moshi JSON
 * adapters.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSimpleModeEqValEntity(
    var trackVal: MutableList<TrackEqVal> = MutableList(3) { TrackEqVal() }
) {
    /**
     * EQ滤波器值
     */
    @JsonClass(generateAdapter = true)
    data class TrackEqVal(
        var eq2LowbaseGain: Float = 0.0f,        // 低频增益
        var eq2MidbaseGain: Float = 0.0f,        // 中频增益
        var eq2HighbaseGain: Float = 0.0f,       // 高频增益
        var sliderPosition: Float = 0.5f       // 滑动条
    )
}
