package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * 音效链路人声VU指标
 */
@JsonClass(generateAdapter = true)
data class HLSoundChainVocalVU(
    var eq1VuIn: Int = -187,
    var eq1VuOut: Int = -187,
    var mtbdCompressVuIn: Int = -187,
    var mtbdCompressVuOut: Int = -187,
    var comp1VuIn: Int = -187,
    var comp1VuOut: Int = -187,
    var comp2VuIn: Int = -187,
    var comp2VuOut: Int = -187,
    var eq2VuIn: Int = -187,
    var eq2VuOut: Int = -187,
    var desserVuIn: Int = -187,
    var desserVuOut: Int = -187,
    var limiterVuIn: Int = -187,
    var limiterVuOut: Int = -187
)
