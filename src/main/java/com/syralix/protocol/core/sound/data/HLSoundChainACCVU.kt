/*
 * Holds eight integer readings and gives every one the default -187.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * The generated adapter falls back to these defaults for any key that is absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class HLSoundChainACCVU(

    var sideCompressLeftVuIn: Int = -187,
    var sideCompressLeftVuOut: Int = -187,
    var limiterLeftVuIn: Int = -187,
    var limiterLeftVuOut: Int = -187,
    var sideCompressRightVuIn: Int = -187,
    var sideCompressRightVuOut: Int = -187,
    var limiterRightVuIn: Int = -187,
    var limiterRightVuOut: Int = -187,

)
