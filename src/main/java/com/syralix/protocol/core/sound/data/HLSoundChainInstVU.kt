/*
 * Holds twelve Int VU readings, paired as In and Out values for six stages, all defaulting to
 * -187; unlike HLSoundChainInputVU it does not implement IProtocolData.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundChainInstVU(
    var eq1VuIn: Int = -187,
    var eq1VuOut: Int = -187,
    var mtbdCompressVuIn: Int = -187,
    var mtbdCompressVuOut: Int = -187,
    var eq2VuIn: Int = -187,
    var eq2VuOut: Int = -187,
    var compVuIn: Int = -187,
    var compVuOut: Int = -187,
    var sideCompressVuIn: Int = -187,
    var sideCompressVuOut: Int = -187,
    var limiterVuIn: Int = -187,
    var limiterVuOut: Int = -187
)
