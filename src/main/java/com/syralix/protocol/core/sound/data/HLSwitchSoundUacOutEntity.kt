/*
 * Holds two mutable switches, LUFS and limiter, both on by default.
 */
package com.syralix.protocol.core.sound.data

data class HLSwitchSoundUacOutEntity(
    var lufsSwitch: Boolean = true,
    var limiterSwitch: Boolean = true
)
