/*
 * Exposes the boolean noisegateSwitch of HLSwitchSoundMusicalV2Entity as a mutable property
 * reference whose receiver is cast on each access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NoisegateSwitchProperty : MutablePropertyReference1Impl(
    HLSwitchSoundMusicalV2Entity::class.java, "noisegateSwitch", "getNoisegateSwitch()Z", 0
) {
    /**
     * A receiver that is null or not this entity type fails the cast and throws.
     */
    override fun get(receiver: Any?) = (receiver as HLSwitchSoundMusicalV2Entity).noisegateSwitch
    /**
     * Only a Boolean passes this cast; a null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSwitchSoundMusicalV2Entity).noisegateSwitch = value as Boolean
    }
}
