/*
 * Holds simple music tuning settings for Moshi JSON: a track type, a list of voice chains, a
 * reverb hall level and a list of reverb enable values.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLAudioSimpleMusicEntity(
    /** 轨道类型 */
    var trackType: Int = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value,

    /** 算法链路数据 */
    var algoChain: MutableList<HLSimpleVoiceChain> = mutableListOf<HLSimpleVoiceChain>().apply {
        /**
         * A new entity starts with two default chains; a JSON list of another length replaces them
         * whole.
         */
        for (index in 0 until 2) {
            add(HLSimpleVoiceChain())

        }
    },
    /** 混响音量控制 */
    var reverbHallValue: Float = 0.0f,
    var reverbHallEnable: MutableList<Int> = mutableListOf(0, 0, 0)
) {
    // Each chain pairs a Float gain or threshold with an Int enable value, and its binary form is
    // read field by field in this order.
    @JsonClass(generateAdapter = true)
    data class HLSimpleVoiceChain(
        /** 人声压缩 */
        var compressThresholdDb: Float = 0.0f,
        var compressEnable: Int = 0,

        /** 生效强度 */
        var lowFilterGain: Float = 0.0f,
        /** 是否使能 */
        var lowFilterEnable: Int = 0,
        /** 中频 */
        var midFilterGain: Float = 0.0f,
        var midFilterEnable: Int = 0,
        /** 高频 */
        var highFilterGain: Float = 0.0f,
        var highFilterEnable: Int = 0
    )
}
