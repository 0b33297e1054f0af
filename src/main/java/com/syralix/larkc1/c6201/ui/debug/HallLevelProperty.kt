/*
 * Exposes the float field hallLevel of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HallLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "hallLevel", "getHallLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).hallLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 7 is stored as 7.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).hallLevel = (value as Number).toFloat()
    }
}
