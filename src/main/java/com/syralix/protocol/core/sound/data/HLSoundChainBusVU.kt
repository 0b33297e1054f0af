/*
 * Holds twenty VU readings as Int fields, a left and a right value for the input and output of
 * five named stages, each defaulting to -187.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter for this class, so a property missing from the JSON keeps its
 * -187 default.
 */
@JsonClass(generateAdapter = true)
data class HLSoundChainBusVU(
    var compressInVuLeft: Int = -187,
    var compressInVuRight: Int = -187,
    var compressOutVuLeft: Int = -187,
    var compressOutVuRight: Int = -187,
    var eqInVuLeft: Int = -187,
    var eqInVuRight: Int = -187,
    var eqOutVuLeft: Int = -187,
    var eqOutVuRight: Int = -187,
    var distortionInVuLeft: Int = -187,
    var distortionInVuRight: Int = -187,
    var distortionOutVuLeft: Int = -187,
    var distortionOutVuRight: Int = -187,
    var mseqInVuLeft: Int = -187,
    var mseqInVuRight: Int = -187,
    var mseqOutVuLeft: Int = -187,
    var mseqOutVuRight: Int = -187,
    var limiterInVuLeft: Int = -187,
    var limiterInVuRight: Int = -187,
    var limiterOutVuLeft: Int = -187,
    var limiterOutVuRight: Int = -187,
)
