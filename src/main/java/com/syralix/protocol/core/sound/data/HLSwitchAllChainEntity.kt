/*
 * Groups the switch sets of each stage (vocal 1, vocal 2, inst, acc, space, pre-bus and bus) into
 * one Moshi-serializable object, with every stage defaulting to its own entity's defaults.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * 所有的声音开关
 *
 */
@JsonClass(generateAdapter = true)
data class HLSwitchAllChainEntity(
    var vocal1Switch: HLSwitchSoundVoiceEntity = HLSwitchSoundVoiceEntity(),
    var vocal2Switch: HLSwitchSoundVoiceEntity = HLSwitchSoundVoiceEntity(),
    var instSwitch: HLSwitchSoundMusicalEntity = HLSwitchSoundMusicalEntity(),
    var accSwitch: HLSwitchSoundAccEntity = HLSwitchSoundAccEntity(),
    var spaceSwitch: HLSwitchSoundSpaceEntity = HLSwitchSoundSpaceEntity(),

    var preBusSwitch: HLSwitchSoundPreBusEntity = HLSwitchSoundPreBusEntity(),
    var busSwitch: HLSwitchSoundBusEntity = HLSwitchSoundBusEntity(),
) {
    /**
     * True only when reverb is on and at least one of datverb or delay is on, so delay on with
     * reverb off gives false.
     */
    fun isSpaceEffectInnerOpen(): Boolean {
        return spaceSwitch.reverbSwitch && (spaceSwitch.datverbSwitch || spaceSwitch.delaySwitch)
    }
}
