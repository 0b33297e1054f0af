/*
 * Bundles a control header, mid and side HLSoundIIRParamEntity lists and an output gain; Moshi
 * generates its JSON adapter at build time.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * 1，mid_eq_params 默认10组 iir 参数
 * 2，side_eq_params 默认10组 iir 参数
 * 3，outGain float
 */
@JsonClass(generateAdapter = true)
data class HLSoundMSEQEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),

    var midEqParams: List<HLSoundIIRParamEntity> = mutableListOf<HLSoundIIRParamEntity>().apply {
        /**
         * Each default list builds fresh instances, so mid and side entries share no objects.
         */
        for (i in 0 until 10) {
            add(HLSoundIIRParamEntity())
        }
    },

    var sideEqParams: List<HLSoundIIRParamEntity> = mutableListOf<HLSoundIIRParamEntity>().apply {
        for (i in 0 until 10) {
            add(HLSoundIIRParamEntity())
        }
    },

    var outGain: Float = 0f
)
