/*
 * Holds nineteen on/off flags: one overall enableEffect switch, then stage flags for vocal1,
 * vocal2, the ins path and preBusDesser; every flag defaults to false.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates a JSON adapter for this class, so a JSON object that leaves a flag out gets that
 * flag's false default.
 */
@JsonClass(generateAdapter = true)
data class HLAudioWaveControlEntity(
    var enableEffect: Boolean = false,
    var vocal1Eq1: Boolean = false,
    var vocal1MtbdCompress: Boolean = false,
    var vocal1Compress1: Boolean = false,
    var vocal1Compress2: Boolean = false,
    var vocal1Eq2: Boolean = false,
    var vocal1Desser: Boolean = false,
    var vocal2Eq1: Boolean = false,
    var vocal2MtbdCompress: Boolean = false,
    var vocal2Compress1: Boolean = false,
    var vocal2Compress2: Boolean = false,
    var vocal2Eq2: Boolean = false,
    var vocal2Desser: Boolean = false,
    var insEq1: Boolean = false,
    var insMtbdCompress: Boolean = false,
    var insEq2: Boolean = false,
    var insCompress: Boolean = false,
    var insSideCompress: Boolean = false,
    var preBusDesser: Boolean = false,
)
