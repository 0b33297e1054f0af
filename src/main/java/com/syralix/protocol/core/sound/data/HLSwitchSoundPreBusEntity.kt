/*
 * Holds four on/off flags defaulting to true; the Moshi annotation pairs it with the generated
 * JSON adapter class.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSwitchSoundPreBusEntity(
    var eqSwitch: Boolean = true,
    var deEsserSwitch: Boolean = true,
    var compressSwitch: Boolean = true,
    var sideCompressSwitch: Boolean = true
)
