/*
 * Holds one sound pipeline's settings: a nested control-parameter entity, thirteen level values
 * for the vocal, instrument, track, bus, reverb-send and effect stages, and three optional
 * delay-send levels. Moshi generates its JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a no-argument instance exists: prebusLevel and reverbLevel start
 * at -6, the other levels at 0, and the delay sends at null.
 */
@JsonClass(generateAdapter = true)
data class HLSoundPipeLineEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),

    // 流水线参数
    var vocal1Level: Float = 0f,
    var vocal2Level: Float = 0f,
    var insLevel: Float = 0f,
    var btrackLevel: Float = 0f,
    var prebusLevel: Float = -6f,
    var busLevel: Float = 0f,
    var vocal1Send2reverbLevel: Float = 0f,
    var vocal2Send2reverbLevel: Float = 0f,
    var instSend2reverbLevel: Float = 0f,
    var roomLevel: Float = 0f,
    var delayLevel: Float = 0f,
    var hallLevel: Float = 0f,
    var reverbLevel: Float = -6f,

    // 流水线参数(Extra)
    var vocal1Send2delayLevel: Float? = null,
    var vocal2Send2delayLevel: Float? = null,
    var instSend2delayLevel: Float? = null
)
