/*
 * Exposes the float field vocal2Send2delayLevel of HLSoundPipeLineV2Entity as a mutable property
 * reference, casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Vocal2Send2delayLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "vocal2Send2delayLevel", "getVocal2Send2delayLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).vocal2Send2delayLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so a Double 0.3 is stored as 0.3f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).vocal2Send2delayLevel = (value as Number).toFloat()
    }
}
