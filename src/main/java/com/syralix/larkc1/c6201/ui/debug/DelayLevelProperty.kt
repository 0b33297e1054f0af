/*
 * Exposes the float field delayLevel of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DelayLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "delayLevel", "getDelayLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).delayLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so a Long 2 is stored as 2.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).delayLevel = (value as Number).toFloat()
    }
}
