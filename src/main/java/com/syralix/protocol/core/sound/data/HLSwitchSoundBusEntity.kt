/*
 * Holds five on/off switches, all on by default, with a generated Moshi JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSwitchSoundBusEntity(
    var compressSwitch:Boolean = true,
    var eqSwitch:Boolean = true,
    var distortionSwitch:Boolean = true,
    var msEqSwitch:Boolean = true,
    var limiterSwitch:Boolean = true
)
