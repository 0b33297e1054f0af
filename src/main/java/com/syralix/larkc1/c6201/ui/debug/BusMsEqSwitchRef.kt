/*
 * Reads and writes msEqSwitch on whichever HLSwitchSoundBusEntity is passed as receiver.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundBusEntity.msEqSwitch.
private object BusMsEqSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundBusEntity::class.java,
    "msEqSwitch", "getMsEqSwitch()Z", 0) {
    /**
     * Returns the flag boxed; bad receivers throw.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundBusEntity).msEqSwitch

    /**
     * Throws unless value is a non-null Boolean; no conversion is tried.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundBusEntity)).msEqSwitch = value as Boolean
    }
}
