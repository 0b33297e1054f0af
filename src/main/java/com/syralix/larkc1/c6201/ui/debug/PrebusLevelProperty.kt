/*
 * Exposes the float field prebusLevel of HLSoundPipeLineV2Entity as a mutable property reference,
 * casting the untyped receiver on every access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrebusLevelProperty : MutablePropertyReference1Impl(
    HLSoundPipeLineV2Entity::class.java, "prebusLevel", "getPrebusLevel()F", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSoundPipeLineV2Entity).prebusLevel
    /**
     * Any Number is accepted and narrowed by toFloat, so an Int 6 is stored as 6.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSoundPipeLineV2Entity).prebusLevel = (value as Number).toFloat()
    }
}
