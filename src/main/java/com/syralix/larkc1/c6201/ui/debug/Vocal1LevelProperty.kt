/*
 * Exposes the float field vocal1Level of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Vocal1LevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "vocal1Level", "getVocal1Level()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).vocal1Level
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 5 is stored as 5.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).vocal1Level = (value as Number).toFloat()
    }
}
