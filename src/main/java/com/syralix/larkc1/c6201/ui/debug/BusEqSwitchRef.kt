/*
 * Reads and writes eqSwitch on an HLSwitchSoundBusEntity supplied at each call.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundBusEntity.eqSwitch.
private object BusEqSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundBusEntity::class.java,
    "eqSwitch", "getEqSwitch()Z", 0) {
    /**
     * Z in the descriptor marks a boolean getter; the result returns boxed.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundBusEntity).eqSwitch

    /**
     * Value must be a non-null Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundBusEntity)).eqSwitch = value as Boolean
    }
}
