/*
 * One shared object that reads and writes inputDelaySwitch on whatever HLSwitchSoundAccV2Entity is
 * passed as receiver.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundAccV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundAccV2Entity.inputDelaySwitch.
private object AccV2InputDelaySwitchRef : MutablePropertyReference1Impl(HLSwitchSoundAccV2Entity::class.java,
    "inputDelaySwitch", "getInputDelaySwitch()Z", 0) {
    /**
     * Throws for a null or foreign receiver; returns the flag boxed.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundAccV2Entity).inputDelaySwitch

    /**
     * Value must be a non-null Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundAccV2Entity)).inputDelaySwitch = value as Boolean
    }
}
