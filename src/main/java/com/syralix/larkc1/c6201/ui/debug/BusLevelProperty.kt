/*
 * Exposes the float field busLevel of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BusLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "busLevel", "getBusLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).busLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so a Double 0.5 is stored as 0.5f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).busLevel = (value as Number).toFloat()
    }
}
