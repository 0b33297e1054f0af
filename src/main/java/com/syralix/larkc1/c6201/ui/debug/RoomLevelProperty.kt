/*
 * Exposes the float field roomLevel of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RoomLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "roomLevel", "getRoomLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).roomLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 2 is stored as 2.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).roomLevel = (value as Number).toFloat()
    }
}
