/*
 * Exposes the float field instSend2reverbLevel of HLSoundPipeLineV2Entity as a mutable property
 * reference, casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object InstSend2reverbLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "instSend2reverbLevel", "getInstSend2reverbLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).instSend2reverbLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 4 is stored as 4.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).instSend2reverbLevel = (value as Number).toFloat()
    }
}
