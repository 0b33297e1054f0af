/*
 * Exposes the float field vocal1Send2delayLevel of HLSoundPipeLineV2Entity as a mutable property
 * reference, casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Vocal1Send2delayLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "vocal1Send2delayLevel", "getVocal1Send2delayLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).vocal1Send2delayLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so a Double 0.1 is stored as 0.1f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).vocal1Send2delayLevel = (value as Number).toFloat()
    }
}
