/*
 * Exposes the float field reverbLevel of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ReverbLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "reverbLevel", "getReverbLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).reverbLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so a Double 0.8 is stored as 0.8f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).reverbLevel = (value as Number).toFloat()
    }
}
