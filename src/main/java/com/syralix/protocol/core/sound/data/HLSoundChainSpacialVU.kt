/*
 * Holds twelve left/right integer levels for the delay, hall and room stages, each split into
 * input and output.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter for this class, and every field that is not supplied defaults
 * to -187.
 */
@JsonClass(generateAdapter = true)
data class HLSoundChainSpacialVU(
    var delayInVuLeft: Int = -187,
    var delayInVuRight: Int = -187,
    var delayOutVuLeft: Int = -187,
    var delayOutVuRight: Int = -187,
    var hallInVuLeft: Int = -187,
    var hallInVuRight: Int = -187,
    var hallOutVuLeft: Int = -187,
    var hallOutVuRight: Int = -187,
    var roomInVuLeft: Int = -187,
    var roomInVuRight: Int = -187,
    var roomOutVuLeft: Int = -187,
    var roomOutVuRight: Int = -187,
)
