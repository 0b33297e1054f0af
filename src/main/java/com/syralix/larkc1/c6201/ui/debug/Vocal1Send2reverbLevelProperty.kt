/*
 * Exposes the float field vocal1Send2reverbLevel of HLSoundPipeLineV2Entity as a mutable property
 * reference, casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Vocal1Send2reverbLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "vocal1Send2reverbLevel", "getVocal1Send2reverbLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).vocal1Send2reverbLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 9 is stored as 9.0f; a null value
     * throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).vocal1Send2reverbLevel = (value as Number).toFloat()
    }
}
