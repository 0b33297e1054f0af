/*
 * Holds one limiter switch, on by default, sent as one byte.
 */
package com.syralix.protocol.core.sound.data

data class HLSwitchSoundDacOutEntity(
    var limiterSwitch: Boolean = true
)
