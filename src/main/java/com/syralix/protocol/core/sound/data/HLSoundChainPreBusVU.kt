/*
 * Holds sixteen mutable Int levels under eq, compress, deesser and side prefixes, each with in and
 * out values for left and right. Every field defaults to -187, and the annotation enables Moshi
 * JSON conversion.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundChainPreBusVU(
    var eqInVuLeft: Int = -187,
    var eqInVuRight: Int = -187,
    var eqOutVuLeft: Int = -187,
    var eqOutVuRight: Int = -187,

    var compressInVuLeft: Int = -187,
    var compressInVuRight: Int = -187,
    var compressOutVuLeft: Int = -187,
    var compressOutVuRight: Int = -187,

    var deesserInVuLeft: Int = -187,
    var deesserInVuRight: Int = -187,
    var deesserOutVuLeft: Int = -187,
    var deesserOutVuRight: Int = -187,

    var sideInVuLeft: Int = -187,
    var sideInVuRight: Int = -187,
    var sideOutVuLeft: Int = -187,
    var sideOutVuRight: Int = -187
)
