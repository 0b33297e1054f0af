/*
 * Exposes the boolean eqSwitch of HLSwitchSoundPreBusEntity as a mutable property reference whose
 * receiver is cast on each access.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundPreBusEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EqSwitchProperty : MutablePropertyReference1Impl(
    HLSwitchSoundPreBusEntity::class.java, "eqSwitch", "getEqSwitch()Z", 0
) {
    override fun get(receiver: Any?) = (receiver as HLSwitchSoundPreBusEntity).eqSwitch
    /**
     * Only a Boolean passes this cast; a null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as HLSwitchSoundPreBusEntity).eqSwitch = value as Boolean
    }
}
