/*
 * Exposes the float field instSend2delayLevel of HLSoundPipeLineV2Entity as a mutable property
 * reference, casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object InstSend2delayLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "instSend2delayLevel", "getInstSend2delayLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).instSend2delayLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so a Double 0.25 is stored as 0.25f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).instSend2delayLevel = (value as Number).toFloat()
    }
}
