/*
 * Exposes the boolean lufsSwitch of HLSwitchSoundMusicalV2Entity as a mutable property reference
 * whose receiver is cast on each access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LufsSwitchProperty : MutablePropertyReference1Impl(
    HLSwitchSoundMusicalV2Entity::class.java, "lufsSwitch", "getLufsSwitch()Z", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSwitchSoundMusicalV2Entity).lufsSwitch
    /**
     * Only a Boolean passes this cast; a null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSwitchSoundMusicalV2Entity).lufsSwitch = value as Boolean
    }
}
