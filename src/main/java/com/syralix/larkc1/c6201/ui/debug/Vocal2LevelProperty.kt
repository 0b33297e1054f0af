/*
 * Exposes the float field vocal2Level of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Vocal2LevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "vocal2Level", "getVocal2Level()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).vocal2Level
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 8 is stored as 8.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).vocal2Level = (value as Number).toFloat()
    }
}
