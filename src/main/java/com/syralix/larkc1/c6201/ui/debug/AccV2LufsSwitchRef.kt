/*
 * Gives callers one reusable handle for the lufsSwitch flag, with the entity supplied at each get
 * or set.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundAccV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundAccV2Entity.lufsSwitch.
private object AccV2LufsSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundAccV2Entity::class.java,
    "lufsSwitch", "getLufsSwitch()Z", 0) {
    /**
     * Result is the flag boxed as Any.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundAccV2Entity).lufsSwitch

    /**
     * Casts fail on null or non-Boolean values.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundAccV2Entity)).lufsSwitch = value as Boolean
    }
}
